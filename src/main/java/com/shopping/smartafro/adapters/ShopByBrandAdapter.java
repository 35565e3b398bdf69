/*
 * Shows brand banners in a RecyclerView, and tapping one opens SearchProductListActivity with an
 * empty autocomplete text and the brand's link under the "linkurl" extra. Every row is inflated
 * from item_shop_by_brand into a CategoryViewHolder, which onBindViewHolder casts back from the
 * MyViewHolder type that the adapter declares.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.SearchProductListActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.ShopByBrandResponse;

import java.util.ArrayList;

public class ShopByBrandAdapter extends RecyclerView.Adapter<ShopByBrandAdapter.MyViewHolder> {
    private ArrayList<ShopByBrandResponse.DataBean> bannerArrayList = new ArrayList<ShopByBrandResponse.DataBean>();
    private Activity mContext;
    private static final int TYPE_CATEGORY_ITEM = 1;
    private static final int TYPE_HEADER = 0;

    public ShopByBrandAdapter(Activity mContext, ArrayList<ShopByBrandResponse.DataBean> bannerArrayList) {
        this.mContext = mContext;
        this.bannerArrayList = bannerArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_by_brand, parent, false);
        // viewType is ignored and every holder is a CategoryViewHolder, which is why the cast in
        // onBindViewHolder holds.
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final CategoryViewHolder categoryViewHolder;
        categoryViewHolder = (CategoryViewHolder) holder;
        try {
            // An out-of-range position is caught and printed, leaving the row without an image or
            // click handler.
            final ShopByBrandResponse.DataBean history = bannerArrayList.get(position);
            categoryViewHolder.view_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, SearchProductListActivity.class);
                    // The search starts with empty text, so the banner's link is what drives the
                    // results.
                    i.putExtra(AppConstant.INTENT_AUTOCOMPLETETEXT, "");
                    i.putExtra("linkurl", history.getLink());
                    mContext.startActivity(i);
                }
            });

            // The same placeholder is shown while loading and on error.
            Glide.with(mContext).load(history.getImage_path()).placeholder(R.drawable.ic_banner_lodding).error(R.drawable.ic_banner_lodding).into(categoryViewHolder.view_image);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return bannerArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * The only concrete holder; it keeps the banner ImageView.
     */
    public class CategoryViewHolder extends MyViewHolder {
        ImageView view_image;

        public CategoryViewHolder(View v) {
            super(v);
            view_image = (ImageView) v.findViewById(R.id.view_image);

        }
    }


}

/*
 * Lists store or country entries from ShopByStores.Data, each with its Glide-loaded image and
 * name. A tap on the whole row starts SearchProductListActivity with an empty search text and the
 * entry's link, so that screen fetches products by link instead of by typed query. The same
 * adapter serves any list of this type.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.SearchProductListActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.ShopByStores;

import java.util.ArrayList;
import java.util.List;

/**
 * Home rows "Shop by store" and "Shop by country": image and name per entry. Tapping one opens
 * SearchProductListActivity with empty search text and the entry's link under "linkurl", as the
 * brand banners do.
 */
public class StoresHomeAdapter extends RecyclerView.Adapter<StoresHomeAdapter.MyViewHolder> {

    private Activity mContext;
    /**
     * Keeps the empty default when the constructor gets null, so binding and counting never
     * dereference null.
     */
    private List<ShopByStores.Data> arrStores = new ArrayList<>();

    public StoresHomeAdapter(Activity mContext, List<ShopByStores.Data> arrStores) {
        this.mContext = mContext;
        if (arrStores != null) {
            this.arrStores = arrStores;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stores_home, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // Captured as final so the click listener sees this row's entry even after the holder
            // is rebound.
            final ShopByStores.Data store = arrStores.get(position);
            holder.mTextView.setText(store.getName());
            Glide.with(mContext).load(store.getImage_path()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(holder.mImageView);
            // The listener is set on the entire row, not just the image, so tapping the name also
            // opens the list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, SearchProductListActivity.class);
                    // An empty search text is sent rather than leaving the extra out, so the
                    // receiver gets "" instead of null for it.
                    i.putExtra(AppConstant.INTENT_AUTOCOMPLETETEXT, "");
                    // A null link is passed through as is; the receiving screen decides what an
                    // absent link means.
                    i.putExtra(AppConstant.LINKURL, store.getLink());
                    mContext.startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrStores.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextView;

        public MyViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.stores_home_image);
            mTextView = view.findViewById(R.id.stores_home_name);
        }
    }
}

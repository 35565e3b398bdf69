/*
 * Shows a list of banner images and turns a tap on one into a product-list screen for that
 * banner's category. Every row is built from the one banner layout as a CategoryViewHolder, and
 * onBindViewHolder casts the holder back to that subtype. Binding loads the image from the
 * banner's image path, using the loading drawable both as placeholder and as error image, and
 * installs the click listener. The row count comes straight from the list handed to the
 * constructor.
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
import com.shopping.smartafro.ProductListActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.BannerResponse;

import java.util.ArrayList;

public class FourBannerAdapter extends RecyclerView.Adapter<FourBannerAdapter.MyViewHolder> {

    /**
     * Serves as Glide's lifecycle owner and as the context that starts the product list screen.
     */
    private Activity mContext;

    /**
     * items header and items view in list
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;

    /**
     * Drives getItemCount. The constructor replaces it with the caller's own list reference, so
     * anything the caller changes in that list shows here once the adapter is notified.
     */
    private ArrayList<BannerResponse.advertise_banner4> bannerArrayList = new ArrayList<>();

    /*Category List*/
    public FourBannerAdapter(Activity mContext, ArrayList<BannerResponse.advertise_banner4> dataBean) {
        this.mContext = mContext;
        this.bannerArrayList = dataBean;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fourimagebanner, parent, false);
        // Always returns the CategoryViewHolder subtype, which the cast in onBindViewHolder
        // depends on.
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        try {
            // An out-of-range position is caught below and only logged. The row then gets neither
            // a new listener nor a new image.
            final BannerResponse.advertise_banner4 data = bannerArrayList.get(position);

            categoryHolder.view_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The item is read again at tap time by the bound position, not from the
                    // captured data, so the click uses whatever banner sits at that index when
                    // tapped.
                    String categoryid = bannerArrayList.get(position).getCategory_id();
                    String categoryname = bannerArrayList.get(position).getCategory_name();
                    Intent productListActivity = new Intent(mContext, ProductListActivity.class);
                    // The banner's category id and name travel under the subcategory extra keys.
                    productListActivity.putExtra(AppConstant.INTENT_SUBCATEGORYID, categoryid);
                    productListActivity.putExtra(AppConstant.INTENT_SUBCATEGORYNAME, categoryname);
                    mContext.startActivity(productListActivity);
                }
            });

            /*Glide images*/
            Glide.with(mContext)
                    .load(data.getImage_path())
                    .placeholder(R.drawable.ic_banner_lodding)
                    .error(R.drawable.ic_banner_lodding)
                    .into(categoryHolder.view_image);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return bannerArrayList.size();
    }

    /*Category List*/
    public class CategoryViewHolder extends MyViewHolder {

        ImageView view_image;

        public CategoryViewHolder(View view) {
            super(view);
            // The image view is looked up once here, so binding avoids repeated findViewById
            // calls.
            view_image = (ImageView) view.findViewById(R.id.view_image);
        }
    }

    /*Base Holder*/
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Base holder type that keeps the adapter's generic parameter independent of the concrete
         * row class.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}

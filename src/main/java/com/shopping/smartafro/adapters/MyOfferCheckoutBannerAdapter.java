/*
 * Shows the offer slider banners, one image row per OfferSlider entry. Each image is loaded from
 * its path with Glide and stretched to fill its view. The list is held by reference, and the row
 * count follows its current size.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.model.MyOfferModel;

import java.util.ArrayList;

public class MyOfferCheckoutBannerAdapter extends RecyclerView.Adapter<MyOfferCheckoutBannerAdapter.MyViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;
    private Activity mContext;
    private ArrayList<MyOfferModel.OfferSlider> bannerArrayList = new ArrayList<MyOfferModel.OfferSlider>();


    public MyOfferCheckoutBannerAdapter(Activity mContext, ArrayList<MyOfferModel.OfferSlider> bannerArrayList) {
        this.mContext = mContext;
        this.bannerArrayList = bannerArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses item_banner and a CategoryViewHolder, whatever the view type.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_banner, viewGroup, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyOfferCheckoutBannerAdapter.MyViewHolder holder, final int position) {

        final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

        try {
            MyOfferModel.OfferSlider homeBannerData = bannerArrayList.get(position);
            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            categoryViewHolder.view_image.setScaleType(ImageView.ScaleType.FIT_XY);
            categoryViewHolder.view_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String num = String.valueOf(bannerArrayList.get(position).getCategoryId());
                    String type = bannerArrayList.get(position).getCategoryName();
                }
            });

            // The same drawable serves as placeholder while loading and as the image on failure.
            Glide.with(mContext)
                    .load(homeBannerData.getImagePath())
                    .placeholder(R.drawable.ic_banner_lodding)
                    .error(R.drawable.ic_banner_lodding)
                    .into(categoryViewHolder.view_image);


        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // One banner per entry in the shared list.
        return bannerArrayList.size();
    }

    public class CategoryViewHolder extends MyOfferCheckoutBannerAdapter.MyViewHolder {

        ImageView view_image;

        public CategoryViewHolder(View v) {
            super(v);
            view_image = (ImageView) v.findViewById(R.id.view_image);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}

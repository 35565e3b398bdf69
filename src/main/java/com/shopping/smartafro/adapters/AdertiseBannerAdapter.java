/*
 * Shows advertising banners, each an image loaded with Glide that opens a sub-category screen when
 * tapped. onCreateViewHolder inflates item_banner into a CategoryViewHolder for every view type,
 * and onBindViewHolder relies on this when it casts the holder back. The tap handler reads the
 * banner's category id and name and adds a SubCategoryFragment over the activity content, so the
 * host must be a BaseActivity.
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
import com.shopping.smartafro.activity.BaseActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.SubCategoryFragment;
import com.shopping.smartafro.model.BannerResponse;

import java.util.ArrayList;

public class AdertiseBannerAdapter extends RecyclerView.Adapter<AdertiseBannerAdapter.MyViewHolder>
{

    /**
     * The constructor replaces this with the caller's list.
     */
    private ArrayList<BannerResponse.advertise_banner> bannerArrayList = new ArrayList<>();

    private Activity mContext;

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_CATEGORY_ITEM = 1;


    public AdertiseBannerAdapter(Activity mContext, ArrayList<BannerResponse.advertise_banner> bannerArrayList)
    {

        this.mContext = mContext;
        this.bannerArrayList = bannerArrayList;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        public MyViewHolder(View view)
        {
            super(view);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i)
    {
        View view;
        switch (i)
        {

            // The switch has only a default branch, so every view type gets the banner layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
                MyViewHolder vh1 = new CategoryViewHolder(view);
                return vh1;
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {

        // The cast holds because onCreateViewHolder creates only CategoryViewHolder instances.
        CategoryViewHolder myTabHolder = (CategoryViewHolder) holder;

        try
        {


            BannerResponse.advertise_banner objAdvertiseBanner = bannerArrayList.get(position);
            // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
            myTabHolder.view_image.setScaleType(ImageView.ScaleType.FIT_XY);

            myTabHolder.view_image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Uses the position captured at bind time. add, rather than replace, keeps the
                    // current screen under the new fragment, and addToBackStack lets back remove
                    // it.
                    String categoryId = bannerArrayList.get(position).getCategory_id();
                    String category_name = bannerArrayList.get(position).getCategory_name();

                    ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                            SubCategoryFragment.instantiate(categoryId, category_name),
                            AppConstant.FRAGMENT_SUBCATEGORY)
                            .addToBackStack(null)
                            .commit();
                }
            });

            // The same loading drawable shows while the image downloads and also if the download
            // fails.
            Glide.with(mContext).load(objAdvertiseBanner.getImage_path())
                    .placeholder(R.drawable.ic_banner_lodding)
                    .error(R.drawable.ic_banner_lodding)
                    .into(myTabHolder.view_image);

        } catch (IndexOutOfBoundsException e)
        {
            // Only an out-of-range index is caught; the row is then left without a click listener
            // or image.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount()
    {
        return bannerArrayList.size();
    }

    public class CategoryViewHolder extends MyViewHolder
    {
        ImageView view_image;

        public CategoryViewHolder(View v)
        {
            super(v);
            view_image = (ImageView) v.findViewById(R.id.view_image);

        }

    }



}

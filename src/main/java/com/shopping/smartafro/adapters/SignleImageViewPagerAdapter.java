/*
 * Feeds banner images to a ViewPager. Each page inflates item_single_banner, loads the banner
 * image with Glide, and on tap opens ProductListActivity with the banner's category id and name as
 * extras. instantiateItem adds the page view to the container and returns that view as the page
 * key; isViewFromObject compares the key with the view by identity, and destroyItem removes it.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.ProductListActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.BannerResponse;
import com.shopping.smartafro.util.ProportionalImageView;

import java.util.ArrayList;

public class SignleImageViewPagerAdapter extends PagerAdapter {

    private ArrayList<BannerResponse.advertise_banner1> arrBanner = new ArrayList<BannerResponse.advertise_banner1>();

    private Activity mContext;

    public SignleImageViewPagerAdapter(Activity context, ArrayList<BannerResponse.advertise_banner1> arrBanner) {
        mContext = context;
        this.arrBanner = arrBanner;
    }

    @Override
    public int getCount() {
        // One page per banner; an empty list gives no pages.
        return arrBanner.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates without a parent, so the layout gets no params from the container; ViewPager
        // applies its own when the view is added.
        View view = inflater.inflate(R.layout.item_single_banner, null);
        try {
            ProportionalImageView view_image = (ProportionalImageView) view.findViewById(R.id.view_image);

            try {
                // A missing banner is caught and printed; the page is still added, without image
                // or click handler.
                final BannerResponse.advertise_banner1 advertise_banner = arrBanner.get(position);
                Glide.with(mContext).load(advertise_banner.getImage_path()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(view_image);

                view_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The category is read from the list by position when the tap happens.
                        String category_id = arrBanner.get(position).getCategory_id();
                        String category_name = arrBanner.get(position).getCategory_name();

                        Intent intent = new Intent(mContext, ProductListActivity.class);
                        intent.putExtra(AppConstant.INTENT_SUBCATEGORYID, category_id);
                        intent.putExtra(AppConstant.INTENT_SUBCATEGORYNAME, category_name);
                        mContext.startActivity(intent);
                    }
                });

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            ((ViewPager) container).addView(view, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view is returned as the page key even if adding it to the container failed.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == ((View) object);
    }

    /**
     * Removes the page view that instantiateItem added, since object is that same view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ViewGroup) object);
    }
}

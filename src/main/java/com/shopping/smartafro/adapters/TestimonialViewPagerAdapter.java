/*
 * Builds one page per TestimonialBean for a ViewPager. instantiateItem inflates a fresh view,
 * fills it and adds it to the container, and destroyItem removes it again. The view itself is the
 * key object, which is why isViewFromObject compares by identity.
 */
package com.shopping.smartafro.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.model.Testimonal;

import java.util.ArrayList;

/**
 * One customer testimonial per page: photo, text and name.
 */
public class TestimonialViewPagerAdapter extends PagerAdapter {

    private Activity mContext;
    private ArrayList<Testimonal.TestimonialBean> arrTestimonial = new ArrayList<>();

    public TestimonialViewPagerAdapter(Activity context, ArrayList<Testimonal.TestimonialBean> arrTestimonial) {
        this.mContext = context;
        if (arrTestimonial != null) {
            this.arrTestimonial = arrTestimonial;
        }
    }

    @Override
    public int getCount() {
        return arrTestimonial.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a page matches only its own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attach set to false because the view is added explicitly further down.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_testimonial, container, false);
        // A bad entry leaves a blank page instead of breaking the pager.
        try {
            Testimonal.TestimonialBean testimonial = arrTestimonial.get(position);
            ((TextView) view.findViewById(R.id.testimonial_name)).setText(testimonial.getName());
            ((TextView) view.findViewById(R.id.testimonial_description)).setText(testimonial.getDescription());
            ImageView imageView = view.findViewById(R.id.testimonial_image);
            // The profile placeholder covers both loading and a failed or missing photo URL.
            Glide.with(mContext).load(testimonial.getImage_path()).placeholder(R.drawable.profile_placeholder).error(R.drawable.profile_placeholder).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added even when filling failed, so the pager always gets a view for every position it
        // asks for.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so removing it undoes the addView made in
        // instantiateItem.
        container.removeView((View) object);
    }
}

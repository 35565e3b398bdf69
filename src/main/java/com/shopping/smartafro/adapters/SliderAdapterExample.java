/*
 * Feeds the image slider one page per SliderItem, loading each page's image URL with Glide into a
 * reused holder. The page count always equals the current list's size, and renewItems swaps the
 * whole list and redraws the slider.
 */
package com.shopping.smartafro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shopping.smartafro.R;
import com.shopping.smartafro.model.SliderItem;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the product detail image slider, one image per SliderItem. renewItems replaces the
 * images and redraws the slider.
 */
public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    /**
     * Starts empty so getCount returns 0 and nothing is bound before renewItems is called.
     */
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    public void renewItems(List<SliderItem> sliderItems) {
        // A null list becomes an empty one so getCount never throws. A non-null list is kept as
        // given rather than copied.
        this.mSliderItems = sliderItems != null ? sliderItems : new ArrayList<SliderItem>();
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider_image, parent, false);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        SliderItem sliderItem = mSliderItems.get(position);
        // The loading drawable serves as both placeholder and error image, so a failed URL looks
        // the same as one still loading.
        Glide.with(context).load(sliderItem.getImageUrl()).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    /**
     * Caches the ImageView lookup once per inflated page, so binding does not search the view tree
     * again.
     */
    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageViewBackground;

        SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.slider_image);
        }
    }
}

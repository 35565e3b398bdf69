// Stand-in for bannerslider's SliderAdapter (com.ss.bannerslider:bannerslider, not served by any
// registry here): an app subclasses it to say how many slides there are and to bind each slide's image.
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {

    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder viewHolder);
}

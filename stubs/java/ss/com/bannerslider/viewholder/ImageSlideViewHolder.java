// Stand-in for bannerslider's ImageSlideViewHolder (com.ss.bannerslider:bannerslider, not served by any
// registry here): one slide's ImageView; bindImageSlide loads the url into it with the given loader.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;

public class ImageSlideViewHolder {
    public final ImageView imageView;
    private final ImageLoadingService imageLoadingService;

    public ImageSlideViewHolder(ImageView imageView, ImageLoadingService imageLoadingService) {
        this.imageView = imageView;
        this.imageLoadingService = imageLoadingService;
    }

    public void bindImageSlide(String url) {
        imageLoadingService.loadImage(url, imageView);
    }
}

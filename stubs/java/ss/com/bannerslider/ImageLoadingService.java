// Stand-in for bannerslider's ImageLoadingService (com.ss.bannerslider:bannerslider, not served by any
// registry here): the loader an app supplies to put slide images into ImageViews.
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {

    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}

/*
 * Robolectric tests of the product detail screen, which is reached by picking a search suggestion,
 * by opening a product link, or by scanning a code in BarcodeCaptureActivity with CameraStandIn
 * supplying the value that is read. Screen texts are read through Browse helpers, and server-side
 * effects through the shared Store: the reviews seeded beforehand, recentViews checked by
 * viewedOnThisDevice, and the cart. The first test also checks the image slider's page count, the
 * share intent, the round trip of the shared link, and the full review list. The second checks
 * that a link opens its product only once across leaving the activity and coming back.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonObject;
import com.shopping.smartafro.barcode_scanner.BarcodeCaptureActivity;
import com.shopping.smartafro.barcode_scanner.CameraStandIn;
import com.shopping.smartafro.fragments.ProductDetailFragment;
import com.shopping.smartafro.fragments.ReviewListFragment;
import com.shopping.smartafro.fragments.SearchProductFragment;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import backend.Store;

/** A product's detail, opened from a suggestion or from a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * True only if some recorded view has both this device's id and the given product id; the
     * stream runs under the store's lock.
     */
    private static boolean viewedOnThisDevice(String productId) throws Exception {
        Store store = AppRun.server().store();
        synchronized (store) {
            return store.recentViews.stream().anyMatch(v -> AppRun.DEVICE_ID.equals(v.get("device_id").getAsString())
                    && productId.equals(v.get("product_id").getAsString()));
        }
    }

    @Test
    public void detailShowsTheProductItsSliderReviewsRelatedRecentAndShareLink() throws Exception {
        Store store = AppRun.server().store();
        // Three reviews are added for product 109 before launch, so the detail's review preview
        // and its count have known content.
        synchronized (store) {
            for (String title : new String[] {"Good cloth", "Bright colours", "Fits well"}) {
                JsonObject r = new JsonObject();
                r.addProperty("product_id", "109");
                r.addProperty("customer_id", "1");
                r.addProperty("name", "Reviewer " + title);
                r.addProperty("title", title);
                r.addProperty("review", title + ", thanks.");
                r.addProperty("rating", "4");
                // The day digit is the current review count % 9 + 1, which stays a single digit;
                // starting from no reviews, the three get days 1, 2 and 3, so later titles carry
                // later days.
                r.addProperty("date_added", "2024-04-0" + (store.reviews.size() % 9 + 1));
                r.addProperty("profile_pic", "");
                store.reviews.add(r);
            }
        }
        ShoppingActivity home = AppRun.launch();
        AutoCompleteTextView box = home.findViewById(R.id.search_autoCompleteTextView);
        box.setText("kente print");
        AppRun.waitFor("the suggestion", () -> box.getAdapter() != null && box.getAdapter().getCount() > 0);
        // The row is built through the adapter's getView with a throwaway parent, and the click
        // goes to the row's incorrect_login_text view, which opens the chosen product.
        box.getAdapter().getView(0, null, new FrameLayout(home)).findViewById(R.id.incorrect_login_text).performClick();

        // The wait ends once every listed text is shown: the title, a review count of 3, the two
        // reviews added last and a related product.
        List<String> texts = Browse.waitForTexts("the product's detail", () -> Browse.texts(Browse.fragment(home, ProductDetailFragment.class)),
                "Kente Print Dress", "See all 3 review", "Fits well", "Bright colours", "Dashiki Shirt");
        System.out.println("detail: " + texts);
        // Only two reviews are previewed, and the first one added, "Good cloth", must not be among
        // them.
        assertTrue(texts.toString(), !texts.contains("Good cloth"));
        // Substring matching is used because these values may appear inside longer texts.
        for (String shown : new String[] {"R 399.00", "Colour", "Size", "Gold", "M"}) {
            assertTrue(shown + " in " + texts, texts.stream().anyMatch(t -> t.contains(shown)));
        }
        View detail = Browse.fragment(home, ProductDetailFragment.class).getView();
        SliderView slider = detail.findViewById(R.id.imageSlider);
        // The slider's images live in an inner ViewPager, found by scanning its children; the wait
        // ends when that pager's adapter has 2 pages.
        AppRun.waitFor("the slider's two images", () -> {
            for (int k = 0; k < slider.getChildCount(); k++) {
                View child = slider.getChildAt(k);
                if (child instanceof ViewPager && ((ViewPager) child).getAdapter() != null) {
                    return ((ViewPager) child).getAdapter().getCount() == 2;
                }
            }
            return false;
        });
        // Opening the detail must have recorded a view of product 109 for this device at the
        // server.
        assertTrue(viewedOnThisDevice("109"));

        detail.findViewById(R.id.ivShare).performClick();
        // Share starts a chooser, and the actual ACTION_SEND intent is carried in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://shop.example/product/109", share.getStringExtra(Intent.EXTRA_TEXT));
        // The shared link opens the product in the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)));
        // resolveActivity with MATCH_DEFAULT_ONLY finds the activity the manifest declares for the
        // link; starting it explicitly must show the same product.
        ActivityInfo app = home.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        ShoppingActivity opened = Robolectric.buildActivity(ShoppingActivity.class, link.setClassName(app.packageName, app.name)).setup().get();
        Browse.waitForTexts("the linked product", () -> Browse.texts(Browse.fragment(opened, ProductDetailFragment.class)), "Kente Print Dress");

        // Tapping the review count opens ReviewListFragment, which lists all three reviews,
        // including the one left out of the preview.
        detail.findViewById(R.id.tvAllReviewCount).performClick();
        Browse.waitForTexts("all reviews", () -> Browse.texts(Browse.fragment(home, ReviewListFragment.class)), "Good cloth", "Bright colours", "Fits well");
    }

    @Test
    public void aProductLinkOpensItsProductOnceAcrossLeavingAndReturning() throws Exception {
        AppRun.launch();
        // The link carries a query parameter and is addressed explicitly to ShoppingActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/product/109?v=2")).setClass(RuntimeEnvironment.getApplication(), ShoppingActivity.class);
        ActivityController<ShoppingActivity> opened = Robolectric.buildActivity(ShoppingActivity.class, link).setup();
        AppRun.waitFor("the linked product", () -> {
            ProductDetailFragment detail = Browse.fragment(opened.get(), ProductDetailFragment.class);
            return detail != null && detail.getView() != null
                    && "Kente Print Dress".equals(((TextView) detail.getView().findViewById(R.id.productPageTitle)).getText().toString());
        });
        // Leaving and returning to the activity must not open the product a second time, so the
        // back stack still holds a single entry.
        opened.pause().stop().restart().start().resume();
        // Running the main looper's queue lets any fragment transaction started by the restart
        // take place before the back stack is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, opened.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aScannedBarcodeOrQrCodeOpensItsProduct() throws Exception {
        // Signing in first means adding to the cart reaches the server cart of this customer.
        Store.Customer me = AppRun.signedIn(AppRun.newCustomer("Scan", "Test", 0));
        ShoppingActivity home = AppRun.launch();

        // From the home screen: a barcode.
        CameraStandIn.setReadCode("6001000000104", Barcode.EAN_13);
        home.findViewById(R.id.qrcode_search).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner activity opens the product detail in its own fragment manager, which is
        // where Browse.fragment looks.
        BarcodeCaptureActivity scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, scan).setup().get();
        Browse.waitForTexts("the scanned product", () -> Browse.texts(Browse.fragment(scanner, ProductDetailFragment.class)), "Peri-Peri Spice 200g", "R 29.50");
        assertTrue(viewedOnThisDevice("104"));
        Browse.fragment(scanner, ProductDetailFragment.class).getView().findViewById(R.id.btnAdd).performClick();
        // The server cart must be exactly product 104 with quantity 1.
        AppRun.waitFor("the scanned product in the cart", () -> Collections.singletonMap("104", 1).equals(ShopSteps.serverCart(me.id)));

        // From the search screen: a QR code.
        home.findViewById(R.id.btnSearch).performClick();
        // Running the main looper's queue attaches SearchProductFragment so its scan button can be
        // found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The value to be read is set before the scan button is tapped.
        CameraStandIn.setReadCode("105", Barcode.QR_CODE);
        Browse.fragment(home, SearchProductFragment.class).getView().findViewById(R.id.qrcode_search).performClick();
        BarcodeCaptureActivity qr = Robolectric.buildActivity(BarcodeCaptureActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Browse.waitForTexts("the QR code's product", () -> Browse.texts(Browse.fragment(qr, ProductDetailFragment.class)), "Berbere Spice 150g");
        assertTrue(viewedOnThisDevice("105"));
    }
}

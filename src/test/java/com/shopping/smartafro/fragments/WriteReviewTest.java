/*
 * Robolectric tests that drive ShoppingActivity through writing a product review and check the
 * result both in the backend's in-memory Store and on screen. Each test opens a product detail,
 * from the deals list or a search suggestion, and completes sign-in by feeding a result back to
 * the started sign-in intent. It then fills WriteReviewFragment and sends it. The static helpers
 * are shared: openDeal must return a loaded detail before openForm is called. reviewsBy reads the
 * store under its lock, and waitForAReviewBy polls it until the server has saved the review.
 */
package com.shopping.smartafro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.shopping.smartafro.AppRun;
import com.shopping.smartafro.MyOrdersTest;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.constant.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Write a review from the product detail, read it there and in the full review list. */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewTest {

    /** Taps the first deal of the day on the home screen and waits for its details. */
    static ProductDetailFragment openDeal(ShoppingActivity home) {
        RecyclerView deals = home.findViewById(R.id.dealoftheDay);
        // The list fills asynchronously, so clicking child 0 before any row is bound would fail
        // with a null child.
        AppRun.waitFor("the deals", () -> MyOrdersTest.count(deals) > 0);
        MyOrdersTest.rows(deals);
        deals.getChildAt(0).findViewById(R.id.product_image).performClick();
        // Runs the queued fragment transaction so findFragmentByTag below can find the detail
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ProductDetailFragment detail = (ProductDetailFragment) home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_PRODUCTDETAIL);
        // The fragment exists before its data arrives; callers read productId and the review
        // views, so wait for the loaded response.
        AppRun.waitFor("the product detail", () -> detail.productDetailResponse != null);
        return detail;
    }

    static WriteReviewFragment openForm(ShoppingActivity home, ProductDetailFragment detail) {
        // Precondition for tapping the button: the detail must report review_yes as "0" first.
        AppRun.waitFor("the review permission", () -> detail.review_yes.equals("0"));
        detail.btnWriteReview.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form is registered under the FRAGMENT_REVIEWLIST tag, the same tag the full review
        // list uses later in the first test.
        return (WriteReviewFragment) home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_REVIEWLIST);
    }

    static List<JsonObject> reviewsBy(Store.Customer c) throws Exception {
        Store store = AppRun.server().store();
        // Copies the customer's reviews while holding the store's lock, so the caller gets a list
        // that later writes by the server do not change.
        synchronized (store) {
            return new ArrayList<>(store.of(store.reviews, c.id));
        }
    }

    static void waitForAReviewBy(Store.Customer c) {
        AppRun.waitFor("the review to be stored", () -> {
            try {
                return !reviewsBy(c).isEmpty();
            } catch (Exception e) {
                // The waitFor predicate cannot throw a checked exception, so a store failure is
                // rethrown as an AssertionError that fails the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aGuestSignsInWritesAReviewAndSeesItListed() throws Exception {
        Store.Customer c = AppRun.newCustomer("Naledi", "Mokoena", 0);
        ShoppingActivity home = AppRun.launch();
        ProductDetailFragment detail = openDeal(home);
        String productId = detail.productId;

        // A guest's tap starts the sign-in activity instead of the form; the result returned next
        // signs customer c in.
        detail.btnWriteReview.performClick();
        Intent signinIntent = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(signinIntent, Activity.RESULT_OK, MyOrdersTest.signIn(signinIntent, c));
        WriteReviewFragment form = openForm(home, detail);
        // The name field is prefilled from the signed-in customer's first and last name, joined by
        // one space.
        assertEquals("Naledi Mokoena", form.etName.getText().toString());
        form.ratingBar.setRating(4);
        form.etReviewTitle.setText("Tastes like home");
        form.etYourReview.setText("Cooked it for Sunday lunch, everyone asked for more.");
        form.btnSend.performClick();

        waitForAReviewBy(c);
        JsonObject review = reviewsBy(c).get(0);
        assertEquals(productId, review.get("product_id").getAsString());
        // setRating(4) reaches the server as the string "4".
        assertEquals("4", review.get("rating").getAsString());
        assertEquals("Tastes like home", review.get("title").getAsString());

        // Back on the product detail: the review is among its reviews, and "see all" lists it.
        AppRun.waitFor("the product's reviews", () -> detail.isVisible() && AppRun.visibleTexts(detail.llReview).contains("Tastes like home"));
        assertTrue(AppRun.visibleTexts(detail.llReview).contains("Naledi Mokoena"));
        detail.tvAllReviewCount.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After leaving the form, the same tag now resolves to a ReviewListFragment.
        Fragment all = home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_REVIEWLIST);
        assertTrue(all instanceof ReviewListFragment);
        AppRun.waitFor("the review list", () -> AppRun.visibleTexts(all.getView()).contains("Cooked it for Sunday lunch, everyone asked for more."));
    }

    @Test
    public void signingInAtWriteReviewShowsTheOptionsAndReviewsOnce() throws Exception {
        JsonObject review = new JsonObject();
        // Seeds one review for product "109" straight into the store before launch, so that
        // product's detail starts with exactly one review row.
        for (String[] kv : new String[][] {{"product_id", "109"}, {"customer_id", "1"}, {"name", "Esi Mensah"}, {"title", "Lovely cloth"},
                {"review", "Lovely cloth."}, {"rating", "5"}, {"date_added", "2024-05-01"}, {"profile_pic", ""}}) {
            review.addProperty(kv[0], kv[1]);
        }
        Store store = AppRun.server().store();
        synchronized (store) {
            store.reviews.add(review);
        }
        Store.Customer c = AppRun.newCustomer("Lwazi", "Mokoena", 0);
        ShoppingActivity home = AppRun.launch();
        AutoCompleteTextView box = home.findViewById(R.id.search_autoCompleteTextView);
        box.setText("kente print");
        AppRun.waitFor("the suggestion", () -> box.getAdapter() != null && box.getAdapter().getCount() > 0);
        // Builds the first suggestion row with a throwaway parent and clicks its
        // incorrect_login_text view to open that product.
        box.getAdapter().getView(0, null, new FrameLayout(home)).findViewById(R.id.incorrect_login_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProductDetailFragment detail = (ProductDetailFragment) home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_PRODUCTDETAIL);
        // Waits until the seeded review is shown before signing in, so the counts below measure
        // only what sign-in adds.
        AppRun.waitFor("the product's review", () -> detail.llReview.getChildCount() > 0);

        detail.btnWriteReview.performClick();
        Intent signinIntent = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(signinIntent, Activity.RESULT_OK, MyOrdersTest.signIn(signinIntent, c));
        // Signing in reloads the detail; review_yes turning "0" marks that the reload has arrived.
        AppRun.waitFor("the details again", () -> detail.review_yes.equals("0"));
        long end = System.currentTimeMillis() + 500;
        // Lets another 500 ms pass, so any second reload of the options or reviews has time to
        // append rows.
        AppRun.waitFor("the reviews again", () -> System.currentTimeMillis() > end);
        // Two option rows and one review row show that the sign-in reload replaced the rows rather
        // than adding copies.
        assertEquals(2, ((LinearLayout) detail.getView().findViewById(R.id.llType)).getChildCount());
        assertEquals(1, detail.llReview.getChildCount());
    }

    @Test
    public void aReviewSentAfterTheScreenTurnsIsStoredForItsProduct() throws Exception {
        Store.Customer c = AppRun.newCustomer("Thandeka", "Mokoena", 0);
        // This launch overload returns the controller, which recreate() below needs.
        ActivityController<ShoppingActivity> home = AppRun.launch(null);
        home.get().findViewById(R.id.showLogin).performClick();
        Intent signinIntent = shadowOf(home.get()).getNextStartedActivity();
        shadowOf(home.get()).receiveResult(signinIntent, Activity.RESULT_OK, MyOrdersTest.signIn(signinIntent, c));
        ProductDetailFragment detail = openDeal(home.get());
        String productId = detail.productId;
        openForm(home.get(), detail);

        // Simulates a configuration change: the form is destroyed and rebuilt, so it is looked up
        // again rather than reused.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        WriteReviewFragment form = (WriteReviewFragment) home.get().getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_REVIEWLIST);
        form.ratingBar.setRating(5);
        form.etReviewTitle.setText("Still good");
        form.etYourReview.setText("Turned the phone to read the label, then wrote this.");
        form.btnSend.performClick();
        waitForAReviewBy(c);
        // The review keeps the product id across recreation, which the form must have restored.
        assertEquals(productId, reviewsBy(c).get(0).get("product_id").getAsString());
        ProductDetailFragment back = (ProductDetailFragment) home.get().getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_PRODUCTDETAIL);
        // After sending, the detail fragment must again hold a loaded response for the same
        // product.
        AppRun.waitFor("the product detail again", () -> back.productDetailResponse != null && productId.equals(back.productId));
    }

    @Test
    public void theFormAsksForStarsTitleAndReview() throws Exception {
        Store.Customer c = AppRun.newCustomer("Kagiso", "Mokoena", 0);
        ShoppingActivity home = AppRun.launch();
        home.findViewById(R.id.showLogin).performClick();
        Intent signinIntent = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(signinIntent, Activity.RESULT_OK, MyOrdersTest.signIn(signinIntent, c));
        WriteReviewFragment form = openForm(home, openDeal(home));

        form.etReviewTitle.setText("Good");
        form.etYourReview.setText("Fine product");
        // No rating is set yet, so the star check fails first even though the title and review are
        // filled.
        form.btnSend.performClick();
        assertEquals("Please Give Review star", ShadowToast.getTextOfLatestToast());
        form.ratingBar.setRating(3);
        // A title of only spaces is rejected like an empty one.
        form.etReviewTitle.setText("  ");
        form.btnSend.performClick();
        assertEquals("Please Enter Review Title", ShadowToast.getTextOfLatestToast());
        form.etReviewTitle.setText("Good");
        form.etYourReview.setText("");
        form.btnSend.performClick();
        assertEquals("Please Enter Your Review", ShadowToast.getTextOfLatestToast());
        // Drains pending main-thread work before asserting that none of the three rejected sends
        // stored a review.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reviewsBy(c).isEmpty());
    }
}

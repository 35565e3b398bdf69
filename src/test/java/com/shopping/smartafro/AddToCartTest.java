/*
 * Robolectric tests that drive the shopping screens by tapping views and then wait, through
 * AppRun.waitFor, for the cart badge, toasts, dialogs or the server-side cart held by ShopSteps'
 * store. Each test launches the app afresh, and the server's stock is changed mid-test under the
 * store's lock to make the app's next cart change fail. The checks cover the cart count across
 * home cards, product detail, related products and product lists, required options, and what the
 * pickers show after a refusal.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.custom.NumberPicker.NumberPicker;
import com.shopping.smartafro.fragments.AllProductFragment;
import com.shopping.smartafro.fragments.ProductDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

    @Test
    public void addFromAHomeCardAndFromTheDetailWithOptions() throws Exception {
        // The new customer signs in before anything is added, so every later change can be read
        // back from the server cart under c.id.
        Store.Customer c = AppRun.newCustomer("Lerato", "Test", 0);
        ShoppingActivity home = ShopSteps.launch();
        home.findViewById(R.id.showLogin).performClick();
        ShopSteps.signIn(home, c);

        View card = ShopSteps.row(home.findViewById(R.id.dealoftheDay), R.id.product_name, "Jollof Rice Mix 1kg");
        card.findViewById(R.id.btnAdd).performClick();
        TextView badge = home.findViewById(R.id.action_cart_badge);
        // The badge counts units across all lines: 1 here, 2 after the increment, then 3 once the
        // dress is added.
        AppRun.waitFor("the badge", () -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        assertEquals(Collections.singletonMap("101", 1), ShopSteps.serverCart(c.id));
        NumberPicker picker = card.findViewById(R.id.txtHomeProductQty);
        picker.findViewById(R.id.number_picker_increment).performClick();
        AppRun.waitFor("the badge", () -> "2".equals(badge.getText().toString()));
        assertEquals(Collections.singletonMap("101", 2), ShopSteps.serverCart(c.id));

        View detail = openDetail(home, "Kente Print Dress");
        TextView detailBadge = detail.findViewById(R.id.action_cart_badge);
        // Both option rows must be tapped before adding; optionsAreMandatory shows what happens
        // otherwise.
        ShopSteps.row(detail, R.id.tvTitle, "Green").findViewById(R.id.tvTitle).performClick();
        ShopSteps.row(detail, R.id.tvTitle, "L").findViewById(R.id.tvTitle).performClick();
        detail.findViewById(R.id.btnAdd).performClick();
        AppRun.waitFor("the badge", () -> "3".equals(detailBadge.getText().toString()));
        // The picked options travel with the line as one string, not as lines of their own.
        assertEquals("[72,82]", ShopSteps.serverLine(c.id, "109").get("options_data").getAsString());
        NumberPicker qty = detail.findViewById(R.id.txtProductDetailQty);
        // The dress has 1 unit, so n=2 brings it to 2 and the badge to 4, n=3 brings it to 3 and
        // the badge to 5, hence the badge value n+2.
        for (int n = 2; n <= 3; n++) {
            qty.findViewById(R.id.number_picker_increment).performClick();
            String want = String.valueOf(n + 2);
            AppRun.waitFor("the badge at " + want, () -> want.equals(detailBadge.getText().toString()));
        }
        assertEquals(3, ShopSteps.serverCart(c.id).get("109").intValue());
        // A fourth unit is refused: the picker, badge and server line all stay where they were.
        qty.findViewById(R.id.number_picker_increment).performClick();
        AppRun.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("at most 3"));
        assertEquals(3, qty.getValue());
        assertEquals("5", detailBadge.getText().toString());
        assertEquals(3, ShopSteps.serverCart(c.id).get("109").intValue());

        // Stock of the dress, already in the cart, drops to 0 under the store's lock; the next add
        // of any product then fails, naming the dress.
        synchronized (ShopSteps.store()) {
            ShopSteps.store().product("109").addProperty("quantity", "0");
        }
        home.onBackPressed();
        ShopSteps.row(home.findViewById(R.id.dealoftheDay), R.id.product_name, "Peri-Peri Spice 200g").findViewById(R.id.btnAdd).performClick();
        AppRun.waitFor("the server's refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("Kente Print Dress is out of stock. Continue to clear your cart?", ((TextView) refusal.findViewById(R.id.tvMessage)).getText().toString());
        // Continue empties the cart first and then adds the pending product, so only 104 with 1
        // unit remains.
        refusal.findViewById(R.id.btnContinue).performClick();
        AppRun.waitFor("the cart cleared, then the new product", () -> ShopSteps.serverCart(c.id).equals(Collections.singletonMap("104", 1)));
        AppRun.waitFor("the badge at 1", () -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void aProductInTheCartShowsItsQuantityInAllProducts() throws Exception {
        // No customer signs in here; the quantity set on a home card must show on the same
        // product's row in all products.
        ShoppingActivity home = ShopSteps.launch();
        View card = ShopSteps.row(home.findViewById(R.id.dealoftheDay), R.id.product_name, "Jollof Rice Mix 1kg");
        card.findViewById(R.id.btnAdd).performClick();
        TextView badge = home.findViewById(R.id.action_cart_badge);
        AppRun.waitFor("the badge", () -> "1".equals(badge.getText().toString()));
        card.findViewById(R.id.txtHomeProductQty).findViewById(R.id.number_picker_increment).performClick();
        AppRun.waitFor("the badge at 2", () -> "2".equals(badge.getText().toString()));

        home.findViewById(R.id.gotoAllProduct).performClick();
        AppRun.waitFor("all products", () -> {
            AllProductFragment f = Browse.fragment(home, AllProductFragment.class);
            return f != null && f.getView() != null && AppRun.visibleTexts(f.getView()).contains("Jollof Rice Mix 1kg");
        });
        View row = ShopSteps.row(Browse.fragment(home, AllProductFragment.class).getView(), R.id.product_name, "Jollof Rice Mix 1kg");
        NumberPicker picker = row.findViewById(R.id.txtHomeProductQty);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(2, picker.getValue());
        // With the product in the cart the row shows the picker at 2 and hides the add button's
        // card.
        assertEquals(View.GONE, row.findViewById(R.id.cvAdd).getVisibility());
    }

    @Test
    public void optionsAreMandatory() throws Exception {
        ShoppingActivity home = ShopSteps.launch();
        View detail = openDetail(home, "Kente Print Dress");
        // Adding with no option picked opens a dialog whose message ends by asking for a Colour,
        // and adds nothing, so the quantity picker stays hidden.
        detail.findViewById(R.id.btnAdd).performClick();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("All options are mandatory") && message.endsWith("Select one of Colour"));
        assertEquals(View.GONE, detail.findViewById(R.id.txtProductDetailQty).getVisibility());
    }

    @Test
    public void aRefusedDecreaseInAProductListKeepsTheQuantity() throws Exception {
        ShoppingActivity home = ShopSteps.launch();
        RecyclerView fourBanners = home.findViewById(R.id.fourImageRecylerview);
        AppRun.waitFor("the banners", () -> fourBanners.getAdapter() != null);
        // The first of the four banners opens a product list activity, built here from the intent
        // home started.
        Browse.clickRow(fourBanners, 0, R.id.view_image);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, ShopSteps.next(home, ProductListActivity.class)).setup().get();
        View screen = list.getWindow().getDecorView();
        AppRun.waitFor("Rice and Grains", () -> AppRun.visibleTexts(screen).contains("Basmati Rice 5kg"));
        View row = ShopSteps.row(screen, R.id.productTitle, "Basmati Rice 5kg");
        row.findViewById(R.id.btnAdd).performClick();
        TextView badge = list.findViewById(R.id.action_cart_badge);
        AppRun.waitFor("the badge at 1", () -> "1".equals(badge.getText().toString()));
        NumberPicker picker = row.findViewById(R.id.txtHomeProductQty);
        // Raises the rice to 3 units, with the badge following at 2 and 3.
        for (int n = 2; n <= 3; n++) {
            picker.findViewById(R.id.number_picker_increment).performClick();
            String want = String.valueOf(n);
            AppRun.waitFor("the badge at " + want, () -> want.equals(badge.getText().toString()));
        }

        // Stock drops to 1, below the 3 in the cart, under the store's lock.
        synchronized (ShopSteps.store()) {
            ShopSteps.store().product("102").addProperty("quantity", "1");
        }
        // Even a decrease to 2 still exceeds the stock of 1, so it is refused and the picker keeps
        // 3 instead of showing the change it could not make.
        picker.findViewById(R.id.number_picker_decrement).performClick();
        AppRun.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Only 1 left in stock"));
        assertEquals(3, picker.getValue());
    }

    @Test
    public void aChangeCancelledAtTheCartPromptPutsARelatedProductsQuantityBack() throws Exception {
        ShoppingActivity home = ShopSteps.launch();
        View deals = home.findViewById(R.id.dealoftheDay);
        TextView badge = home.findViewById(R.id.action_cart_badge);
        ShopSteps.row(deals, R.id.product_name, "Jollof Rice Mix 1kg").findViewById(R.id.btnAdd).performClick();
        AppRun.waitFor("the badge at 1", () -> "1".equals(badge.getText().toString()));
        ShopSteps.row(deals, R.id.product_name, "Peri-Peri Spice 200g").findViewById(R.id.btnAdd).performClick();
        AppRun.waitFor("the badge at 2", () -> "2".equals(badge.getText().toString()));
        // With 101 out of stock, the server turns down the next change to the cart.
        synchronized (ShopSteps.store()) {
            ShopSteps.store().product("101").addProperty("quantity", "0");
        }

        // Opens a third product's detail so the related list shows Peri-Peri Spice, already in the
        // cart at 1.
        ShopSteps.row(home.getWindow().getDecorView(), R.id.product_name, "Berbere Spice 150g").findViewById(R.id.product_image).performClick();
        Browse.waitForTexts("the related products", () -> Browse.texts(Browse.fragment(home, ProductDetailFragment.class)), "Peri-Peri Spice 200g");
        View related = Browse.fragment(home, ProductDetailFragment.class).getView().findViewById(R.id.rlRelatedData);
        NumberPicker picker = ShopSteps.row(related, R.id.product_name, "Peri-Peri Spice 200g").findViewById(R.id.txtHomeProductQty);
        picker.findViewById(R.id.number_picker_increment).performClick();
        AppRun.waitFor("the cart prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel) != null);
        // Cancelling the prompt must put the related row's picker back at 1 rather than keep the
        // raised value.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(1, picker.getValue());
    }

    /** Taps a product's image on the home screen and returns the detail page once loaded. */
    private static View openDetail(ShoppingActivity home, String name) {
        ShopSteps.row(home.getWindow().getDecorView(), R.id.product_name, name).findViewById(R.id.product_image).performClick();
        // Ready once the detail fragment, found by its tag, has a view and rvSubdata holds at
        // least one TextView, so the rows a test taps exist.
        AppRun.waitFor("the detail", () -> {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_PRODUCTDETAIL);
            return f != null && f.getView() != null && ShopSteps.find(f.getView().findViewById(R.id.rvSubdata), TextView.class).size() > 0;
        });
        return home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_PRODUCTDETAIL).getView();
    }
}

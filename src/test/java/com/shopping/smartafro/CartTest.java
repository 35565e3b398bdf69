/*
 * Runs the home screen's cart tab against the shared backend store. One test fills a guest cart,
 * signs in from the continue button, and follows each quantity change, removal and clear through
 * to the server's cart and the totals shown. The other seeds a cart line over a product's buy
 * limit and checks that continuing is refused. Helpers find the cart fragment by tag and find rows
 * and pickers by product name.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.CartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Test
    public void guestCartSignsInAtPlaceOrderThenEditsFollowTheServer() throws Exception {
        Store.Customer c = AppRun.newCustomer("Bongani", "Test", 0);
        ShoppingActivity home = ShopSteps.launch();
        // Adds from that product's deal of the day row; the badge count confirms each add.
        ShopSteps.row(home.findViewById(R.id.dealoftheDay), R.id.product_name, "Jollof Rice Mix 1kg").findViewById(R.id.btnAdd).performClick();
        TextView badge = home.findViewById(R.id.action_cart_badge);
        AppRun.waitFor("the badge at 1", () -> "1".equals(badge.getText().toString()));
        ShopSteps.row(home.findViewById(R.id.dealoftheDay), R.id.product_name, "Peri-Peri Spice 200g").findViewById(R.id.btnAdd).performClick();
        AppRun.waitFor("the badge at 2", () -> "2".equals(badge.getText().toString()));

        home.findViewById(R.id.cartItemLayout).performClick();
        AppRun.waitFor("the cart", () -> cart(home) != null && names(cart(home).getView()).size() == 2);
        View screen = cart(home).getView();
        List<String> texts = AppRun.visibleTexts(screen);
        assertEquals(Arrays.asList("Jollof Rice Mix 1kg", "Peri-Peri Spice 200g"), names(screen));
        // A sub total of 119.49 plus delivery of 60.00 makes the total 179.49.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sub Total", "R 119.49", "Delivery Charges", "R 60.00", "Total", "R 179.49")));

        // With a guest cart, continue leads to sign-in instead of placing the order.
        screen.findViewById(R.id.btnContinue).performClick();
        ShopSteps.signIn(home, c);
        // After sign-in, the guest cart must reach the server: ids 101 and 104, one of each. Map
        // equality ignores order.
        AppRun.waitFor("the cart sent at sign-in", () -> ShopSteps.serverCart(c.id).equals(map("101", 1, "104", 1)));

        picker(screen, "Peri-Peri Spice 200g").findViewById(R.id.number_picker_increment).performClick();
        AppRun.waitFor("the increase", () -> ShopSteps.serverCart(c.id).equals(map("101", 1, "104", 2)));
        // A second unit raises the sub total by 29.50, from 119.49 to 148.99.
        AppRun.waitFor("the new total", () -> AppRun.visibleTexts(screen).contains("R 148.99"));
        picker(screen, "Peri-Peri Spice 200g").findViewById(R.id.number_picker_decrement).performClick();
        AppRun.waitFor("the decrease", () -> ShopSteps.serverCart(c.id).equals(map("101", 1, "104", 1)));
        AppRun.waitFor("the screen at the new total", () -> AppRun.visibleTexts(screen).contains("R 119.49"));
        ShopSteps.settle();
        ShopSteps.row(screen, R.id.txtCartProductName, "Peri-Peri Spice 200g").findViewById(R.id.ivRemove).performClick();
        // Both the server cart and the rows on screen must drop to the one line left.
        AppRun.waitFor("the removal", () -> ShopSteps.serverCart(c.id).equals(map("101", 1)) && names(screen).size() == 1);

        screen.findViewById(R.id.btnClearCart).performClick();
        AppRun.waitFor("the clear", () -> ShopSteps.serverCart(c.id).isEmpty()
                && screen.findViewById(R.id.cart_error).getVisibility() == View.VISIBLE);
        assertEquals("Your cart is empty", ((TextView) screen.findViewById(R.id.txtError)).getText().toString());
        View empty = screen.findViewById(R.id.cart_error);
        // isShown is false if the view or any parent is hidden, so it checks what is actually on
        // screen.
        assertTrue("only the empty view shows: the old rows and Clear Cart are hidden", empty.isShown()
                && !screen.findViewById(R.id.recyclerView).isShown() && !screen.findViewById(R.id.btnClearCart).isShown());
    }

    @Test
    public void aProductErrorStopsPlaceOrder() throws Exception {
        Store.Customer c = AppRun.newCustomer("Ayanda", "Test", 0);
        // Seeds 8 of product 102 in the server cart before launch. The limit shown is 5, so the
        // row must show an error.
        synchronized (ShopSteps.store()) {
            JsonObject line = new JsonObject();
            line.addProperty("product_id", "102");
            line.addProperty("qty", 8);
            line.addProperty("options_data", "[]");
            ShopSteps.store().cart(c.id).add(line);
        }
        ShoppingActivity home = ShopSteps.launch();
        home.findViewById(R.id.showLogin).performClick();
        ShopSteps.signIn(home, c);
        home.findViewById(R.id.cartItemLayout).performClick();
        AppRun.waitFor("the cart", () -> cart(home) != null && names(cart(home).getView()).size() == 1);
        View screen = cart(home).getView();
        View row = ShopSteps.row(screen, R.id.txtCartProductName, "Basmati Rice 5kg");
        assertEquals("You can buy at most 5 of this product", ((TextView) row.findViewById(R.id.txtCartProductError)).getText().toString());

        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please read above error message.", ShadowToast.getTextOfLatestToast());
        // Every intent started after the tap must have no component set, so no explicit app screen
        // was opened.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    /**
     * Null until the fragment is added under its tag and has a view, so waits can poll it safely.
     */
    private static CartFragment cart(ShoppingActivity home) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART);
        return f instanceof CartFragment && f.getView() != null ? (CartFragment) f : null;
    }

    /**
     * Product names of the cart rows in view order; the size of this list is used as the row
     * count.
     */
    private static List<String> names(View screen) {
        List<String> out = new java.util.ArrayList<>();
        for (TextView t : ShopSteps.find(screen, TextView.class)) if (t.getId() == R.id.txtCartProductName) out.add(t.getText().toString());
        return out;
    }

    private static View picker(View screen, String name) {
        return ShopSteps.row(screen, R.id.txtCartProductName, name).findViewById(R.id.cartNumberPicker);
    }

    /**
     * Builds the expected server cart from pairs of product id and quantity. An odd number of
     * arguments throws ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
     */
    private static Map<String, Integer> map(Object... kv) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (Integer) kv[i + 1]);
        return m;
    }
}

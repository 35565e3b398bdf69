/*
 * Drives the home screen through a signed-in customer's wishlist and checks both the badge and the
 * server store after each step. It also checks that a signed-out heart tap is refused. The first
 * test hearts products on the deals list, opens the wishlist fragment, removes one row, moves
 * another to the cart and clears the rest. It reads server state through wished and the on-screen
 * list through list and names. Each step waits with AppRun.waitFor before asserting, because
 * replies arrive asynchronously.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.fragments.ProductDetailFragment;
import com.shopping.smartafro.fragments.WishListFragment;
import com.shopping.smartafro.model.request.AddToWishlistHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

    @Test
    public void heartsAndTheWishlistScreenFollowTheServer() throws Exception {
        Store.Customer c = AppRun.newCustomer("Zanele", "Test", 0);
        ShoppingActivity home = ShopSteps.launch();
        home.findViewById(R.id.showLogin).performClick();
        ShopSteps.signIn(home, c);

        View deals = home.getWindow().getDecorView();
        TextView badge = home.findViewById(R.id.action_wishlist_badge);
        // The fourth name repeats the third, so its tap unhearts Berbere Spice again; the server
        // should end with only the first two products.
        String[] names = {"Jollof Rice Mix 1kg", "Peri-Peri Spice 200g", "Berbere Spice 150g", "Berbere Spice 150g"};
        for (int k = 0; k < names.length; k++) {
            ShopSteps.row(deals, R.id.product_name, names[k]).findViewById(R.id.ivWishList).performClick();
            // Expected badge count: k=0, 1 and 2 give 1, 2 and 3 as each new heart adds one; k=3
            // unhearts the repeated item, giving 2.
            String want = String.valueOf(k < 3 ? k + 1 : 2); final int kk = k;
            AppRun.waitFor("the wishlist badge at " + want + " after " + kk, () -> want.equals(badge.getText().toString()));
        }
        // Jollof Rice Mix and Peri-Peri Spice are products 101 and 104, as the later removal of
        // Peri-Peri leaving only 101 confirms.
        assertEquals(new HashSet<>(Arrays.asList("101", "104")), wished(c.id));

        home.findViewById(R.id.wishlistItemLayout).performClick();
        // Waits until the tagged fragment is the wishlist with its view built and its recycler
        // holds more than two text views, so rows have been bound.
        AppRun.waitFor("the wishlist", () -> list(home) != null && ShopSteps.find(list(home), TextView.class).size() > 2);
        View list = list(home);
        assertEquals(Arrays.asList("Jollof Rice Mix 1kg", "Peri-Peri Spice 200g"), names(list));

        // Removing a row must update both the list on screen and the server set.
        ShopSteps.row(list, R.id.txtCartProductName, "Peri-Peri Spice 200g").findViewById(R.id.ivRemove).performClick();
        AppRun.waitFor("the removal", () -> names(list).size() == 1);
        assertEquals(Collections.singleton("101"), wished(c.id));

        // btnAdd on a wishlist row puts that product in the server cart with quantity one.
        ShopSteps.row(list, R.id.txtCartProductName, "Jollof Rice Mix 1kg").findViewById(R.id.btnAdd).performClick();
        AppRun.waitFor("the cart", () -> ShopSteps.serverCart(c.id).equals(Collections.singletonMap("101", 1)));

        // The wishlist fragment lives under the FRAGMENT_CART tag, the same lookup that list()
        // uses.
        Fragment wishlist = home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART);
        wishlist.getView().findViewById(R.id.btnClearCart).performClick();
        AppRun.waitFor("the clear", () -> wished(c.id).isEmpty());
        // With the wishlist empty, the fragment shows its error text instead of rows.
        assertEquals("No Wishlist Data Found", ((TextView) wishlist.getView().findViewById(R.id.txtError)).getText().toString());
    }

    @Test
    public void aHeartTheServerRefusesStaysEmpty() throws Exception {
        // There is no sign-in here, so the server refuses the wishlist call.
        ShoppingActivity home = ShopSteps.launch();
        ShopSteps.row(home.getWindow().getDecorView(), R.id.product_name, "Jollof Rice Mix 1kg").findViewById(R.id.ivWishList).performClick();
        AppRun.waitFor("the server's refusal", () -> "Please sign in to use your wishlist".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the heart's local selection for product 101 must stay unset.
        assertFalse(AddToWishlistHandler.getSelOrUnsel("101"));

        // Opens the product detail by tapping the image, to check the same refusal from that
        // screen.
        ShopSteps.row(home.getWindow().getDecorView(), R.id.product_name, "Jollof Rice Mix 1kg").findViewById(R.id.product_image).performClick();
        Browse.waitForTexts("the product's detail", () -> Browse.texts(Browse.fragment(home, ProductDetailFragment.class)), "Jollof Rice Mix 1kg");
        // Clears the earlier toast so the next wait can pass only on a new refusal from the detail
        // screen.
        ShadowToast.reset();
        Browse.fragment(home, ProductDetailFragment.class).ivWishList.performClick();
        AppRun.waitFor("the server's refusal on the detail", () -> "Please sign in to use your wishlist".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AddToWishlistHandler.getSelOrUnsel("101"));
    }

    /**
     * Returns null until the fragment under that tag is a WishListFragment with a built view;
     * callers poll it, so null means the list is not shown yet.
     */
    private static View list(ShoppingActivity home) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART);
        return f instanceof WishListFragment && f.getView() != null ? f.getView().findViewById(R.id.recyclerView) : null;
    }

    /**
     * Collects the product-name texts in the order ShopSteps.find returns the text views, skipping
     * every other text view in the rows.
     */
    private static java.util.List<String> names(View list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (TextView t : ShopSteps.find(list, TextView.class)) if (t.getId() == R.id.txtCartProductName) out.add(t.getText().toString());
        return out;
    }

    /**
     * Copies the customer's wishlist ids while holding the store's lock, so the returned set does
     * not change as the server updates the store; a customer with no entry gives an empty set.
     */
    private static Set<String> wished(String customerId) {
        Store store = ShopSteps.store();
        synchronized (store) {
            return new HashSet<>(store.wishlists.getOrDefault(customerId, Collections.emptySet()));
        }
    }
}

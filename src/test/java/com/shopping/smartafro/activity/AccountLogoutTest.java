/*
 * Signs a customer in with a guest cart, then logs out through the drawer row and its confirmation
 * dialog. It checks that preferences, the local cart and the drawer return to the signed-out
 * state. The server's copy of the cart is left in place.
 */
package com.shopping.smartafro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.shopping.smartafro.AppRun;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.preferences.SAPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountLogoutTest {

    /** Signed in with a cart, the drawer's log-out row and Yes clear the account and the local cart. */
    @Test
    public void logsOutFromTheDrawer() throws Exception {
        Store.Customer c = AppRun.newCustomer("Bongani", "Test", 0);
        ShoppingActivity home = AppRun.launch();
        // Puts product 101 in the local cart before sign-in, so the sign-in has a cart to send.
        Accounts.guestCartWith("101");
        Accounts.signInFromDrawer(home, c);
        Store store = AppRun.server().store();
        // The local item gains a product name only once the cart comes back from the server, which
        // shows the round trip has finished.
        AppRun.waitFor("the cart sent and read back from the server",
                () -> AddToCartHandler.getCart().getArrCartItem().get("101").getProductName() != null);
        synchronized (store) {
            // The cart is matched as JSON text, under the store lock because the server also uses
            // the store.
            assertTrue(store.cart(c.id).toString(), store.cart(c.id).toString().contains("\"product_id\":\"101\""));
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.navHeaderLLlogout).getVisibility());

        home.findViewById(R.id.navHeaderLLlogout).performClick();
        // The latest dialog is the confirmation that the log-out row opens; its positive button is
        // the Yes choice.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor("the dialog to close", () -> !dialog.isShowing());

        // Each cleared preference reads back as an empty string, and the login flag is off.
        assertFalse(SAPreferences.getInstance().isUserLogin());
        assertEquals("", SAPreferences.getInstance().getCustomerId());
        assertEquals("", SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN));
        assertEquals("", SAPreferences.getInstance().getString(AppConstant.PREF_EMAIL_ID));
        // The local cart is emptied, so the cart badge is hidden.
        assertEquals(0, AddToCartHandler.getCart().getCartItemTotalQty());
        assertEquals(View.GONE, home.findViewById(R.id.action_cart_badge).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.showLogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.showLogout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.navHeaderLLlogout).getVisibility());
        // no server call: the customer's cart stays on the server for the next sign-in
        synchronized (store) {
            assertTrue(!store.cart(c.id).isEmpty());
        }
    }
}

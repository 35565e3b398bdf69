/*
 * Signs an existing customer in along two routes: SigninActivity opened from the drawer, and the
 * login bottom sheet that the home screen shows once its main looper has run for two minutes. The
 * drawer route first tries a wrong password. It then checks that the guest cart reaches the server
 * after the result is handed back to the home screen. Both routes end by checking that the drawer
 * shows the customer's full name.
 */
package com.shopping.smartafro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shopping.smartafro.AppRun;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.preferences.SAPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    /** From the drawer: sign-in row, SigninActivity, back to the home screen with the cart sent. */
    @Test
    public void signsInFromTheDrawerAndSendsTheLocalCart() throws Exception {
        Store.Customer c = AppRun.newCustomer("Lerato", "Test", 0);
        ShoppingActivity home = AppRun.launch();
        Accounts.guestCartWith("104");

        home.findViewById(R.id.showLogin).performClick();
        // The drawer row starts SigninActivity for a result with request code 9999. Peeking leaves
        // that start queued, so follow below still finds it, and the kept intent lets the result
        // be handed back later.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(9999, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        SigninActivity signin = Accounts.follow(home, SigninActivity.class);
        // Pauses home, as it would be while SigninActivity is in front; this pairs with the resume
        // after the result.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);

        // a wrong password: the server's message, still signed out
        ((EditText) signin.findViewById(R.id.signinEmailId)).setText(c.email);
        ((EditText) signin.findViewById(R.id.signinPassword)).setText("wrong-one");
        signin.findViewById(R.id.signinBtnSignin).performClick();
        // A wrong password gets the server's message as a toast, and the screen stays open and
        // signed out.
        AppRun.waitFor("the refusal", () -> "Invalid password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signin.isFinishing());
        assertFalse(SAPreferences.getInstance().isUserLogin());

        ((EditText) signin.findViewById(R.id.signinPassword)).setText(Accounts.PASSWORD);
        signin.findViewById(R.id.signinBtnSignin).performClick();
        // A successful sign-in finishes the screen and stores the customer's id and token.
        AppRun.waitFor("the sign-in", signin::isFinishing);
        assertTrue(SAPreferences.getInstance().isUserLogin());
        assertEquals(c.id, SAPreferences.getInstance().getCustomerId());
        assertEquals(c.appToken, SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN));

        // Handing the result back and resuming home lets it act on the sign-in; only then does the
        // test wait for product 104 in the server cart.
        Accounts.returnResult(signin, home, request);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Store store = AppRun.server().store();
        // Polled under the store lock, with the cart matched as JSON text.
        AppRun.waitFor("the cart on the server", () -> {
            synchronized (store) {
                return store.cart(c.id).toString().contains("\"product_id\":\"104\"");
            }
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.showLogout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.showLogin).getVisibility());
        List<String> drawer = AppRun.visibleTexts(home.findViewById(R.id.showLogout));
        assertTrue(drawer.toString(), drawer.contains("Lerato Test"));
    }

    /** From the login bottom sheet that BaseActivity shows, with its input check first. */
    @Test
    public void signsInFromTheBottomSheet() throws Exception {
        Store.Customer c = AppRun.newCustomer("Ayanda", "Test", 0);
        ShoppingActivity home = AppRun.launch();
        // Advances the main looper by two minutes so the bottom sheet that the home screen posts
        // is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        EditText email = sheet.findViewById(R.id.signinEmailId);
        // An empty submit fails the input check at once and puts error_emailorpassword on the
        // email field.
        sheet.findViewById(R.id.signinBtnSignin).performClick();
        assertEquals(home.getString(R.string.error_emailorpassword), String.valueOf(email.getError()));

        // Here the mobile number serves as the login, where the drawer test used the email.
        email.setText(c.mobile);
        ((EditText) sheet.findViewById(R.id.signinPassword)).setText(Accounts.PASSWORD);
        sheet.findViewById(R.id.signinBtnSignin).performClick();
        // The sheet closes once the sign-in succeeds.
        AppRun.waitFor("the sign-in", () -> !sheet.isShowing());
        assertEquals(c.id, SAPreferences.getInstance().getCustomerId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.showLogout).getVisibility());
        assertTrue(AppRun.visibleTexts(home.findViewById(R.id.showLogout)).contains("Ayanda Test"));
    }
}

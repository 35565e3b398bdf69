/*
 * Walks from the home screen's sign-in row to the forgot-password screen and checks both the
 * empty-field refusal and a successful reset request. After the reply, it reads the store's newest
 * mail under the store lock and matches the code in it with the one the store recorded for that
 * email.
 */
package com.shopping.smartafro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.shopping.smartafro.AppRun;
import com.shopping.smartafro.ForgotPasswordActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountForgotPasswordTest {

    /** Drawer, SigninActivity, "Forgot password"; an empty field is refused, a known email gets the reset sent. */
    @Test
    public void sendsTheResetForAKnownEmailAndCloses() throws Exception {
        Store.Customer c = AppRun.newCustomer("Kagiso", "Test", 0);
        ShoppingActivity home = AppRun.launch();
        home.findViewById(R.id.showLogin).performClick();
        SigninActivity signin = Accounts.follow(home, SigninActivity.class);
        signin.findViewById(R.id.signinBtnForgotPwd).performClick();
        ForgotPasswordActivity forgot = Accounts.follow(signin, ForgotPasswordActivity.class);

        EditText field = forgot.findViewById(R.id.forgotPwdEmail);
        // Submitting with the field empty sets an error on the field and keeps the screen open.
        forgot.findViewById(R.id.btnforgotPwdSubmit).performClick();
        assertEquals("Please Enter Valid Phone No.", String.valueOf(field.getError()));
        assertFalse(forgot.isFinishing());

        // With a registered email entered, the screen finishes once the server accepts the
        // request.
        field.setText(c.email);
        forgot.findViewById(R.id.btnforgotPwdSubmit).performClick();
        AppRun.waitFor("the reply", forgot::isFinishing);
        assertEquals("Password reset instructions have been sent to you", ShadowToast.getTextOfLatestToast());
        Store store = AppRun.server().store();
        synchronized (store) {
            List<JsonObject> inbox = store.inbox;
            // The newest mail is the last one in the inbox, which should be the one this request
            // produced.
            JsonObject mail = inbox.get(inbox.size() - 1);
            assertTrue(mail.get("text").getAsString().contains("reset your password"));
            // The code in the mail must equal the one the store holds for this email.
            assertEquals(mail.get("code").getAsString(), store.lastCode(c.email));
        }
    }
}

/*
 * Registers a new customer through SigninActivity and SignupActivity, enters the OTP the server
 * sent, and checks that the new account is signed in. It then opens the profile from the bottom
 * navigation and saves it. The server must then hold a pending OTP whose changes carry the same
 * mobile number and dial code. Each screen is started with Accounts.follow from the intent the
 * previous screen started.
 */
package com.shopping.smartafro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.shopping.smartafro.AppRun;
import com.shopping.smartafro.ProfileActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.preferences.SAPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountSignupTest {

    /** Drawer, SigninActivity, "Sign up", SignupActivity, then the OTP the server sent; the short password is refused first. */
    @Test
    public void signsUpWithTheOtpAndIsSignedIn() throws Exception {
        ShoppingActivity home = AppRun.launch();
        home.findViewById(R.id.showLogin).performClick();
        SigninActivity signin = Accounts.follow(home, SigninActivity.class);
        // Home is paused while the sign-in screens are in front and is resumed after verification.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        signin.findViewById(R.id.signinBtnSignup).performClick();
        SignupActivity signup = Accounts.follow(signin, SignupActivity.class);

        long n = System.nanoTime() % 10000000;
        String email = "nomsa" + n + "@example.com";
        String mobile = String.format("083%07d", n);
        ((EditText) signup.findViewById(R.id.signupTxtFirstName)).setText("Nomsa");
        ((EditText) signup.findViewById(R.id.signupTxtLastName)).setText("Dlamini");
        ((EditText) signup.findViewById(R.id.signupTxtEmail)).setText(email);
        ((EditText) signup.findViewById(R.id.signupTxtMobile)).setText(mobile);
        EditText password = signup.findViewById(R.id.signupTxtPassword);
        // A six-character password is refused with error_second_password, and the screen stays
        // open.
        password.setText("short1");
        ((EditText) signup.findViewById(R.id.signupTxtConfirmPassword)).setText("short1");
        ((CheckBox) signup.findViewById(R.id.chkTerms)).setChecked(true);
        signup.findViewById(R.id.SignupBtnSignup).performClick();
        assertEquals(signup.getString(R.string.error_second_password), String.valueOf(password.getError()));
        assertFalse(signup.isFinishing());

        password.setText("longer-secret");
        ((EditText) signup.findViewById(R.id.signupTxtConfirmPassword)).setText("longer-secret");
        signup.findViewById(R.id.SignupBtnSignup).performClick();
        // A successful sign-up finishes this screen and starts the OTP screen.
        AppRun.waitFor("the sign-up reply", signup::isFinishing);
        SignupOtpActivity otp = Accounts.follow(signup, SignupOtpActivity.class);
        // The server already has the account, not yet verified, with the mobile as typed and dial
        // code 27.
        Store.Customer c = AppRun.server().store().byLogin(email);
        assertFalse(c.verified);
        assertEquals(mobile, c.mobile);
        assertEquals("27", c.dialcode);

        ((EditText) otp.findViewById(R.id.otp_view)).setText(AppRun.server().lastCode(mobile));
        // Submits the code the server last generated for this mobile.
        otp.findViewById(R.id.signinBtnSignin).performClick();
        AppRun.waitFor("the verification", otp::isFinishing);
        // The Customer object read before verification now shows verified, so the store updated it
        // in place.
        assertTrue(c.verified);
        // Verification also finishes SigninActivity, which stayed beneath the sign-up screens.
        assertTrue(signin.isFinishing());
        assertTrue(SAPreferences.getInstance().isUserLogin());
        assertEquals(c.id, SAPreferences.getInstance().getCustomerId());
        assertEquals(c.appToken, SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN));

        // Home is resumed so the drawer can be checked as it looks after returning to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.showLogout).getVisibility());
        assertTrue(AppRun.visibleTexts(home.findViewById(R.id.showLogout)).contains("Nomsa Dlamini"));

        // the profile opens on +27 and saves the number: the server asks for the OTP
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_profile);
        // Selecting the profile item started ProfileActivity, which opens on the account's dial
        // code, 27.
        ProfileActivity profile = Accounts.follow(home, ProfileActivity.class);
        assertEquals("27", ((CountryCodePicker) profile.findViewById(R.id.countryCodePicker)).getSelectedCountryCode());
        profile.findViewById(R.id.btnSaveChanges).performClick();
        profile.findViewById(R.id.btnSaveChanges).performClick();
        assertNull(((EditText) profile.findViewById(R.id.editMobileNo)).getError());
        // Saving the number asks for an OTP, so the profile starts a screen for a result.
        AppRun.waitFor("the OTP screen", () -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        // Takes the last pending OTP entry, in the map's iteration order, that carries a changes
        // object.
        JsonObject sent = AppRun.server().store().pendingOtps.values().stream().filter(p -> p.has("changes"))
                .reduce((a, b) -> b).get().getAsJsonObject("changes");
        // Non-digits are stripped before comparing, so only the digits of the saved number must
        // match.
        assertEquals(mobile, sent.get("mobile").getAsString().replaceAll("\\D", ""));
        assertEquals("27", sent.get("dialcode").getAsString());
    }
}

package com.shopping.smartafro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.hbb20.CountryCodePicker;
import com.shopping.smartafro.AppRun;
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

    /** J3: drawer, SigninActivity, "Sign up", SignupActivity, then the OTP the server sent; the short password is refused first. */
    @Test
    public void signsUpWithTheOtpAndIsSignedIn() throws Exception {
        ShoppingActivity home = AppRun.launch();
        home.findViewById(R.id.showLogin).performClick();
        SigninActivity signin = Accounts.follow(home, SigninActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        signin.findViewById(R.id.signinBtnSignup).performClick();
        SignupActivity signup = Accounts.follow(signin, SignupActivity.class);

        long n = System.nanoTime() % 10000000;
        String email = "nomsa" + n + "@example.com";
        String mobile = String.format("083%07d", n);
        ((EditText) signup.findViewById(R.id.signupTxtFirstName)).setText("Nomsa");
        ((EditText) signup.findViewById(R.id.signupTxtLastName)).setText("Dlamini");
        ((EditText) signup.findViewById(R.id.signupTxtEmail)).setText(email);
        // the person picks South Africa in the country picker, then types the number
        ((CountryCodePicker) signup.findViewById(R.id.countryCodePicker)).setCountryForNameCode("ZA");
        ((EditText) signup.findViewById(R.id.signupTxtMobile)).setText(mobile);
        EditText password = signup.findViewById(R.id.signupTxtPassword);
        password.setText("short1");
        ((EditText) signup.findViewById(R.id.signupTxtConfirmPassword)).setText("short1");
        ((CheckBox) signup.findViewById(R.id.chkTerms)).setChecked(true);
        signup.findViewById(R.id.SignupBtnSignup).performClick();
        assertEquals(signup.getString(R.string.error_second_password), String.valueOf(password.getError()));
        assertFalse(signup.isFinishing());

        password.setText("longer-secret");
        ((EditText) signup.findViewById(R.id.signupTxtConfirmPassword)).setText("longer-secret");
        signup.findViewById(R.id.SignupBtnSignup).performClick();
        AppRun.waitFor("the sign-up reply", signup::isFinishing);
        SignupOtpActivity otp = Accounts.follow(signup, SignupOtpActivity.class);
        Store.Customer c = AppRun.server().store().byLogin(email);
        assertFalse(c.verified);
        assertEquals(mobile, c.mobile);
        assertEquals("27", c.dialcode);

        ((EditText) otp.findViewById(R.id.otp_view)).setText(AppRun.server().lastCode(mobile));
        otp.findViewById(R.id.signinBtnSignin).performClick();
        AppRun.waitFor("the verification", otp::isFinishing);
        assertTrue(c.verified);
        assertTrue(signin.isFinishing());
        assertTrue(SAPreferences.getInstance().isUserLogin());
        assertEquals(c.id, SAPreferences.getInstance().getCustomerId());
        assertEquals(c.appToken, SAPreferences.getInstance().getString(AppConstant.PREF_APP_TOKEN));

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.showLogout).getVisibility());
        assertTrue(AppRun.visibleTexts(home.findViewById(R.id.showLogout)).contains("Nomsa Dlamini"));
    }
}

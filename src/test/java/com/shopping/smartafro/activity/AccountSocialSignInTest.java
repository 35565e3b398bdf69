/*
 * Signs in through Google and Facebook by catching the intent each sign-in button starts for a
 * result and feeding back a built result Intent. The first test covers Google from SigninActivity,
 * the same Google account again from SignupActivity, and a new Facebook account from a second
 * SignupActivity, turning the signed-in flag off between them. The second test covers Facebook
 * from the login bottom sheet. Each step checks the customer in the server store against the id
 * saved in preferences.
 */
package com.shopping.smartafro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.FacebookActivity;
import com.facebook.login.FacebookLoginScreen;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shopping.smartafro.AppRun;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.preferences.SAPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountSocialSignInTest {
    /**
     * Class name of Google's sign-in activity, which the Google buttons start for a result.
     */
    private static final String SIGN_IN_HUB = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";

    /** Google from SigninActivity (drawer), then Google and Facebook from SignupActivity reached through its "Sign up". */
    @Test
    public void signsInWithGoogleFromSigninAndSignupAndFacebookFromSignup() throws Exception {
        ShoppingActivity home = AppRun.launch();
        home.findViewById(R.id.showLogin).performClick();
        SigninActivity signin = Accounts.follow(home, SigninActivity.class);

        // A clock-based email puts each run on a new Google account.
        String email = "zanele" + System.nanoTime() + "@example.com";
        signin.findViewById(R.id.ivGoogle).performClick();
        // Picks the Google sign-in start with request code 101 from everything the screen started
        // for a result.
        Intent google = Accounts.startedForResult(signin, SIGN_IN_HUB, 101);
        shadowOf(signin).receiveResult(google, Activity.RESULT_OK, Accounts.googleSignInResult(email, "Zanele"));
        AppRun.waitFor("the Google sign-in", signin::isFinishing);
        // The server created an account keyed to this Google email, and its id is now the
        // signed-in one.
        Store.Customer c = AppRun.server().store().byLogin(email);
        assertEquals(email, c.googleEmail);
        assertEquals(c.id, SAPreferences.getInstance().getCustomerId());
        // SigninActivity reports the sign-in through the isSignIn extra of its result.
        assertTrue(shadowOf(signin).getResultIntent().getBooleanExtra("isSignIn", false));

        // the same account again, now from the sign-up screen
        SAPreferences.getInstance().edit().setUserLogin(false).apply();
        // The signed-in flag was turned off just above, so this sign-in's effect can be seen; the
        // sign-up screen is opened from the same SigninActivity.
        signin.findViewById(R.id.signinBtnSignup).performClick();
        SignupActivity signup = Accounts.follow(signin, SignupActivity.class);
        signup.findViewById(R.id.ivGoogle).performClick();
        google = Accounts.startedForResult(signup, SIGN_IN_HUB, 101);
        shadowOf(signup).receiveResult(google, Activity.RESULT_OK, Accounts.googleSignInResult(email, "Zanele"));
        AppRun.waitFor("the Google sign-in from sign-up", signup::isFinishing);
        assertTrue(SAPreferences.getInstance().isUserLogin());
        // The same Google email maps back to the first account rather than a new one.
        assertEquals(c.id, SAPreferences.getInstance().getCustomerId());
        // From the sign-up screen, the result carries isSignInSignup instead of isSignIn.
        assertTrue(shadowOf(signup).getResultIntent().getBooleanExtra("isSignInSignup", false));

        // a new account with Facebook, from the sign-up screen
        SAPreferences.getInstance().edit().setUserLogin(false).apply();
        signin.findViewById(R.id.signinBtnSignup).performClick();
        SignupActivity signup2 = Accounts.follow(signin, SignupActivity.class);
        signup2.findViewById(R.id.ivFacebook).performClick();
        // Facebook's login activity is started for a result with request code 64206.
        Intent facebook = Accounts.startedForResult(signup2, FacebookActivity.class.getName(), 64206);
        String userId = String.valueOf(System.nanoTime());
        // FacebookLoginScreen.signIn builds the login result for this user id; the clock-based id
        // makes the account a new one.
        shadowOf(signup2).receiveResult(facebook, Activity.RESULT_OK, FacebookLoginScreen.signIn(facebook, userId));
        AppRun.waitFor("the Facebook sign-in from sign-up", signup2::isFinishing);
        // Looks the account up by the id now in preferences and checks that it holds this Facebook
        // id.
        Store.Customer f = AppRun.server().store().customer(SAPreferences.getInstance().getCustomerId());
        assertEquals(userId, f.facebookId);
        assertTrue(SAPreferences.getInstance().isUserLogin());
        assertTrue(shadowOf(signup2).getResultIntent().getBooleanExtra("isSignInSignup", false));
    }

    /** Facebook from the login bottom sheet: a new account is made on the server and shown in the drawer. */
    @Test
    public void signsInWithFacebookFromTheBottomSheet() throws Exception {
        ShoppingActivity home = AppRun.launch();
        // Advances the main looper by two minutes so the home screen's login bottom sheet is
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();

        String userId = String.valueOf(System.nanoTime());
        sheet.findViewById(R.id.ivFacebook).performClick();
        // The sheet has no activity of its own, so Facebook's login is started from the home
        // screen and its result is returned there.
        Intent facebook = Accounts.startedForResult(home, FacebookActivity.class.getName(), 64206);
        shadowOf(home).receiveResult(facebook, Activity.RESULT_OK, FacebookLoginScreen.signIn(facebook, userId));
        // The sheet closes once the server accepts the Facebook sign-in.
        AppRun.waitFor("the Facebook sign-in", () -> !sheet.isShowing());
        Store store = AppRun.server().store();
        Store.Customer c = null;
        synchronized (store) {
            // Finds the customer holding this Facebook id under the store lock; if several
            // matched, the last one would be kept.
            for (Store.Customer x : store.customers) if (userId.equals(x.facebookId)) c = x;
        }
        assertEquals(c.id, SAPreferences.getInstance().getCustomerId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.showLogout).getVisibility());
        // The drawer shows the account's name, Facebook User.
        assertTrue(AppRun.visibleTexts(home.findViewById(R.id.showLogout)).contains("Facebook User"));
    }
}

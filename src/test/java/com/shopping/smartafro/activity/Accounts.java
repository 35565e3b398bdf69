package com.shopping.smartafro.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.shopping.smartafro.AppRun;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.model.request.AddToCartHandler;
import com.shopping.smartafro.model.request.CartItemMap;
import com.shopping.smartafro.model.request.CartItemV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

/** Helpers for the sign-in, sign-up and log-out tests. */
final class Accounts {
    static final String PASSWORD = "secret123";

    private Accounts() {
    }

    /** Signs in through the drawer's sign-in row and SigninActivity, handing the result back to the home screen. */
    static void signInFromDrawer(ShoppingActivity home, Store.Customer c) {
        home.findViewById(R.id.showLogin).performClick();
        Intent request = shadowOf(home).peekNextStartedActivity();
        SigninActivity signin = follow(home, SigninActivity.class);
        ((EditText) signin.findViewById(R.id.signinEmailId)).setText(c.email);
        ((EditText) signin.findViewById(R.id.signinPassword)).setText(c.password);
        signin.findViewById(R.id.signinBtnSignin).performClick();
        AppRun.waitFor("the sign-in", signin::isFinishing);
        returnResult(signin, home, request);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    }

    /** Puts one product in the local (guest) cart, as adding it while signed out does. */
    static void guestCartWith(String productId) {
        CartItemMap map = AddToCartHandler.getCart();
        CartItemV2 item = new CartItemV2();
        item.setProductId(productId);
        item.setQty(1);
        map.getArrCartItem().put(productId, item);
        AddToCartHandler.save(map);
    }

    /** Starts the activity that the given one started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The intent that the activity started for a result to the given class (earlier ones are passed over). */
    static Intent startedForResult(Activity from, String className, int requestCode) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (className.equals(next.intent.getComponent().getClassName()) && next.requestCode == requestCode) {
                return next.intent;
            }
        }
        throw new AssertionError(className + " was not started for result " + requestCode);
    }

    /**
     * Stands in for Google's sign-in screen, a host that is not rebuilt: the result Intent it hands
     * back for a signed-in account, with the id token the backend stand-in accepts.
     */
    static Intent googleSignInResult(String email, String givenName) throws JSONException {
        JSONObject account = new JSONObject().put("id", "g" + email.hashCode()).put("tokenId", "standin-google-" + email)
                .put("email", email).put("givenName", givenName).put("displayName", givenName)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "g" + email.hashCode()).put("grantedScopes", new JSONArray().put("email"));
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity finished, Activity caller, Intent request) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }
}

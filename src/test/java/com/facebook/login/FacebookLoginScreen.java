package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.util.Date;

/**
 * Stands in for Facebook's sign-in screen (FacebookActivity and the Facebook app behind it), a host
 * that is not rebuilt: given the intent LoginManager started, it hands back the result that screen
 * would after the person signs in, with the access token the backend stand-in accepts
 * ("standin-facebook-&lt;userId&gt;"). It lives in the SDK's package because the result type is
 * package-private.
 */
public final class FacebookLoginScreen {

    private FacebookLoginScreen() {
    }

    public static Intent signIn(Intent started, String userId) {
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("standin-facebook-" + userId, FacebookSdk.getApplicationId(), userId,
                request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600000L), new Date(), null);
        Intent result = new Intent();
        result.putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        return result;
    }
}

package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.shopping.smartafro.activity.SigninActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.Store;

/** Helpers for the account tests: a fresh customer per test, signing in, following the app's intents. */
final class Accounts {

    private Accounts() {
    }

    /** Signs in through SigninActivity; true when the app accepted the password and closed the screen. */
    static boolean signIn(String user, String password) {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) signin.findViewById(R.id.signinEmailId)).setText(user);
        ((EditText) signin.findViewById(R.id.signinPassword)).setText(password);
        ShadowToast.reset();
        signin.findViewById(R.id.signinBtnSignin).performClick();
        AppRun.waitFor("the sign-in reply", () -> ShadowToast.getLatestToast() != null);
        return signin.isFinishing();
    }

    /** Starts the app, signs the customer in, and starts the app again as a signed-in customer finds it. */
    static ShoppingActivity signedInHome(Store.Customer c) throws IOException {
        AppRun.launch();
        signIn(c.email, c.password);
        return AppRun.launch();
    }

    /** Builds the activity that the given one started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return start(from, cls).get();
    }

    /** As follow, keeping the controller to drive the activity's lifecycle. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Runs the main looper for half a second, so that replies to calls made twice (create and resume) are all in. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lays out a list and returns its row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}

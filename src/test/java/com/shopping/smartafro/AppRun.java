package com.shopping.smartafro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shopping.smartafro.activity.SplashActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.preferences.SAPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/** Starts the app as its launcher does, against the backend replacement of stubs/server. */
public final class AppRun {
    private static BackendServer server;

    private AppRun() {
    }

    /** One server for the whole run: the app builds its Retrofit service once per process. */
    public static synchronized BackendServer server() throws IOException {
        if (server == null) {
            server = BackendServer.start();
        }
        return server;
    }

    /** The ANDROID_ID of the device: a real device has one, Robolectric's has none. */
    public static final String DEVICE_ID = "a1b2c3d4e5f60718";

    /** Runs SplashActivity, points the app at the server through its own setting, and returns the home screen. */
    public static ShoppingActivity launch() throws IOException {
        return launch(null).get();
    }

    /** As launch(), with the splash started by the given intent (null: as the launcher starts it). */
    public static ActivityController<ShoppingActivity> launch(Intent intent) throws IOException {
        // An installed app is signed; Robolectric's package has no signatures until given one.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).create();
        String url = server().baseUrl();
        Utils.saveError(splash.get(), Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        splash.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Intent next; (next = shadowOf(splash.get()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && ShoppingActivity.class.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(ShoppingActivity.class, next).setup();
            }
        }
        throw new AssertionError("the splash did not hand on to ShoppingActivity");
    }

    /** A new customer in the server's store, as a finished sign-up leaves it: mobile 07xxxxxxxx, password secret123. */
    public static Store.Customer newCustomer(String first, String last, double wallet) throws IOException {
        Store store = server().store();
        synchronized (store) {
            Store.Customer c = new Store.Customer();
            c.id = store.nextId();
            c.firstName = first;
            c.lastName = last;
            c.email = first.toLowerCase() + c.id + "@example.com";
            c.mobile = "07" + String.format("%08d", Integer.parseInt(c.id));
            c.dialcode = "27";
            c.password = "secret123";
            c.gender = "1";
            c.dob = "01-01-1990";
            c.appToken = "token-" + c.id;
            c.addedDate = "2024-01-01 00:00:00";
            c.wallet = wallet;
            store.customers.add(c);
            return c;
        }
    }

    /** The preferences that SigninActivity's login leaves for this customer. */
    public static Store.Customer signedIn(Store.Customer c) {
        SAPreferences p = SAPreferences.getInstance();
        p.edit().setUserLogin(true).apply();
        p.edit().saveCustomerId(c.id).apply();
        p.edit().putString(AppConstant.PREF_FIRST_NAME, c.firstName).apply();
        p.edit().putString(AppConstant.PREF_LAST_NAME, c.lastName).apply();
        p.edit().putString(AppConstant.PREF_EMAIL_ID, c.email).apply();
        p.edit().putString(AppConstant.PREF_APP_TOKEN, c.appToken).apply();
        return c;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

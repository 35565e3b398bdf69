package com.shopping.smartafro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Base64;

import com.shopping.smartafro.activity.SplashActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.preferences.SAPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import backend.Store;

/** Helpers of issue 13's tests: a fresh customer, the signed-in state, started intents. */
final class Jobs13 {

    private Jobs13() {
    }

    /**
     * AppRun.launch with the splash started by the given intent (null: as the launcher starts it);
     * returns the home screen's controller.
     */
    static ActivityController<ShoppingActivity> launch(Intent intent) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).create();
        String url = AppRun.server().baseUrl();
        Utils.saveError(splash.get(), Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        splash.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Robolectric.buildActivity(ShoppingActivity.class, started(splash.get(), to(ShoppingActivity.class))).setup();
    }

    /** A new customer in the server's Store (password secret123), so each test has its own data. */
    static Store.Customer newCustomer(String name) throws IOException {
        Store store = AppRun.server().store();
        synchronized (store) {
            Store.Customer c = new Store.Customer();
            c.id = store.nextId();
            c.firstName = name;
            c.lastName = "Test";
            c.email = name.toLowerCase() + c.id + "@example.com";
            c.mobile = "2782" + (1000000 + Integer.parseInt(c.id));
            c.password = "secret123";
            c.appToken = "token-" + c.id + "-jobs13";
            c.addedDate = "2024-01-01 00:00:00";
            store.customers.add(c);
            return c;
        }
    }

    /** The prefs SigninActivity.saveDataInPreference leaves for this customer. */
    static void signedIn(Store.Customer c) {
        SAPreferences p = SAPreferences.getInstance();
        p.edit().setUserLogin(true).apply();
        p.edit().saveCustomerId(c.id).apply();
        p.edit().putString(AppConstant.PREF_FIRST_NAME, c.firstName).apply();
        p.edit().putString(AppConstant.PREF_LAST_NAME, c.lastName).apply();
        p.edit().putString(AppConstant.PREF_EMAIL_ID, c.email).apply();
        p.edit().putString(AppConstant.PREF_APP_TOKEN, c.appToken).apply();
    }

    /** The next intent the activity started that matches, skipping the others (battery prompt, ...). */
    static Intent started(Activity activity, Predicate<Intent> match) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (match.test(next)) {
                return next;
            }
        }
        fail("no matching intent started by " + activity);
        return null;
    }

    static Predicate<Intent> to(Class<?> cls) {
        return i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
    }

    static Predicate<Intent> viewing(String uri) {
        return i -> Intent.ACTION_VIEW.equals(i.getAction()) && i.getData() != null && uri.equals(i.getData().toString());
    }

    /**
     * The platform's part: hands a broadcast to each receiver the manifest declares for it
     * (Robolectric registers none when it reads the manifest from the resource apk).
     */
    static void deliver(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertFalse("no receiver in the manifest for " + intent, receivers.isEmpty());
        for (ResolveInfo r : receivers) {
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance();
            receiver.onReceive(app, intent);
        }
    }
}

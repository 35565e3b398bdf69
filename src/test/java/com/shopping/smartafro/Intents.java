package com.shopping.smartafro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Predicate;

/** Started intents and the platform's broadcast delivery, for the tests. */
final class Intents {

    private Intents() {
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

/*
 * Robolectric tests that drive the notification features against the in-process server store
 * reached through AppRun, checking both what the screens show and what the store holds afterwards.
 * Each test seeds this customer's notifications straight into Store.notifications with the
 * personal helper, opens the app's screens and reads list rows through the texts helper. The first
 * test follows the bell through sign-in into the inbox, then deletes a row and clears the common
 * tab. The second feeds a data push to SmartPushListenerService and follows the broadcast, the
 * posted notification and its tap. The third hands the service a new token, and the fourth taps
 * delete twice while the first reply is still pending.
 */
package com.shopping.smartafro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.shopping.smartafro.activity.SigninActivity;
import com.shopping.smartafro.activity.SplashActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.notificationsManager.SmartPushListenerService;
import com.shopping.smartafro.preferences.SAPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/** Notifications inbox, a push message, the push token. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * Row 0 is expected to be the later-seeded "Payment received", which is why the returned
     * object is kept: after deleting row 0 it must be gone from the store and only "Order shipped"
     * left.
     */
    @Test
    public void bellSignsInThenListsDeletesOneAndClearsTheCommonTab() throws Exception {
        Store store = AppRun.server().store();
        Store.Customer c = AppRun.newCustomer("Lindiwe", "Test", 0);
        personal(store, c, "Order shipped");
        JsonObject newest = personal(store, c, "Payment received");
        ShoppingActivity home = AppRun.launch();

        // Signed out, the bell starts SigninActivity, and that started intent is kept so the
        // sign-in result can be handed back against the same intent.
        home.findViewById(R.id.notificationItemLayout).performClick();
        Intent signinIntent = Intents.started(home, Intents.to(SigninActivity.class));
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, signinIntent).setup().get();
        ((EditText) signin.findViewById(R.id.signinEmailId)).setText(c.email);
        ((EditText) signin.findViewById(R.id.signinPassword)).setText("secret123");
        signin.findViewById(R.id.signinBtnSignin).performClick();
        // The sign-in activity finishes once the server accepts the login, and only then are its
        // result code and result intent set.
        AppRun.waitFor("the sign-in", signin::isFinishing);
        // Handing the sign-in result back to home is what lets it go on to start the Notification
        // screen, which the next line expects to find among home's started intents.
        shadowOf(home).receiveResult(signinIntent, shadowOf(signin).getResultCode(), shadowOf(signin).getResultIntent());

        Notification screen = Robolectric.buildActivity(Notification.class, Intents.started(home, Intents.to(Notification.class))).setup().get();
        // recyclerView is the common tab and recyclerView1 the personal tab; common notifications
        // are those with an empty customer_id, as the loop further down checks.
        RecyclerView common = screen.findViewById(R.id.recyclerView), personal = screen.findViewById(R.id.recyclerView1);
        // A set adapter on the personal list marks the server reply as handled; reading rows
        // before this would see an empty list.
        AppRun.waitFor("the notifications", () -> personal.getAdapter() != null);
        assertTrue(texts(common).contains("Welcome"));
        // The personal tab has to be selected before its rows can be read.
        screen.findViewById(R.id.tvPersonal).performClick();
        List<String> mine = texts(personal);
        assertTrue(mine.toString(), mine.contains("Order shipped") && mine.contains("Payment received"));

        // findViewByPosition only returns a row because texts(personal) has just measured and laid
        // out the list.
        personal.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivDelete).performClick();
        // The count falling from 2 to 1 shows that the screen has handled the server's delete
        // reply.
        AppRun.waitFor("the deletion", () -> personal.getAdapter().getItemCount() == 1);
        assertEquals("Notification deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(store.notifications.contains(newest));
        // store.of keeps this customer's notifications; the title list's string form must be
        // exactly one entry.
        assertEquals("[Order shipped]", String.valueOf(store.of(store.notifications, c.id).stream()
                .map(n -> n.get("notification_title").getAsString()).toList()));

        screen.findViewById(R.id.tvCommon).performClick();
        screen.findViewById(R.id.btnClearNotification).performClick();
        // The error layout turning visible is the screen's empty state after clearing.
        AppRun.waitFor("the cleared tab", () -> screen.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        // Clearing hides the common notifications for this customer: each one left in the store
        // with an empty customer_id must be listed among this customer's hidden notification ids.
        for (JsonObject n : store.notifications) {
            if (n.get("customer_id").getAsString().isEmpty()) {
                assertTrue(store.hiddenNotifications.get(c.id).contains(n.get("notification_id").getAsString()));
            }
        }
        assertEquals(View.GONE, common.getVisibility());
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheInbox() throws Exception {
        Store store = AppRun.server().store();
        Store.Customer c = AppRun.newCustomer("Ayanda", "Test", 0);
        // The seeded "Flash sale" is what the inbox shows at the end; the push itself carries its
        // title with markup.
        AppRun.signedIn(c);
        personal(store, c, "Flash sale");
        // Robolectric creates the service so its Firebase callbacks can be called directly.
        SmartPushListenerService service = Robolectric.buildService(SmartPushListenerService.class).create().get();

        // What Firebase's messaging hands over for a data message sent to this device.
        service.onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("title", "Flash <b>sale</b>").addData("message", "<p>Half price today</p>").build());
        // Running the main looper's queue lets the work the service posted there, such as its
        // broadcast, take place before the broadcasts are read.
        shadowOf(Looper.getMainLooper()).idle();

        Context app = RuntimeEnvironment.getApplication();
        // The platform delivers the app's broadcast to the receiver its manifest declares.
        List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
        // Only the last broadcast sent is delivered, and its receiver is what posts the
        // notification checked below.
        Intents.deliver(sent.get(sent.size() - 1));
        List<android.app.Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        android.app.Notification shown = posted.get(0);
        assertEquals("smartafro_channel", shown.getChannelId());
        // The markup is gone in what is shown: "Flash <b>sale</b>" becomes "Flash sale" and
        // "<p>Half price today</p>" becomes "Half price today", with trim() allowing for
        // whitespace the paragraph leaves.
        assertEquals("Flash sale", shown.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString());
        assertEquals("Half price today", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString().trim());

        // Tapping the notification starts SplashActivity, and launching from that intent must
        // reach ShoppingActivity carrying the string extra fromnoti set to "true".
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        ShoppingActivity home = AppRun.launch(open).get();
        assertEquals("true", home.getIntent().getStringExtra("fromnoti"));
        Notification screen = Robolectric.buildActivity(Notification.class, Intents.started(home, Intents.to(Notification.class))).setup().get();
        RecyclerView personal = screen.findViewById(R.id.recyclerView1);
        AppRun.waitFor("the notifications", () -> personal.getAdapter() != null);
        screen.findViewById(R.id.tvPersonal).performClick();
        assertTrue(texts(personal).contains("Flash sale"));
    }

    @Test
    public void newTokenIsStoredAndReachesTheServerAtTheHomeScreensStart() throws Exception {
        Store store = AppRun.server().store();
        Store.Customer c = AppRun.newCustomer("Bongani", "Test", 0);
        AppRun.signedIn(c);
        // A token built from the customer id keeps the lookups below on this test's registration.
        String token = "fcm-token-" + c.id;

        // Firebase's messaging hands the app a new registration token.
        Robolectric.buildService(SmartPushListenerService.class).create().get().onNewToken(token);
        // onNewToken stores the token in the preferences under PREF_FCM_KEY without needing a
        // screen.
        assertEquals(token, SAPreferences.getInstance().getString(AppConstant.PREF_FCM_KEY));

        // Starting the home screen is what sends the stored token to the server, so the wait polls
        // store.fcmTokens for it.
        AppRun.launch();
        AppRun.waitFor("the token at the server", () -> store.fcmTokens.stream()
                .anyMatch(t -> t.get("firebase_id").getAsString().equals(token)));
        JsonObject registered = store.fcmTokens.stream().filter(t -> t.get("firebase_id").getAsString().equals(token)).findFirst().get();
        // The registration must carry the signed-in customer's id and the device type "android".
        assertEquals(c.id, registered.get("customer_id").getAsString());
        assertEquals("android", registered.get("device_type").getAsString());
    }

    @Test
    public void deleteTappedOnTwoNotificationsBeforeTheRepliesRemovesBoth() throws Exception {
        Store store = AppRun.server().store();
        Store.Customer c = AppRun.newCustomer("Zanele", "Test", 0);
        personal(store, c, "Order shipped");
        personal(store, c, "Payment received");
        // Already signed in, the bell leads straight to the Notification screen with no sign-in
        // step.
        ShoppingActivity home = Accounts.signedInHome(c);
        home.findViewById(R.id.notificationItemLayout).performClick();
        Notification screen = Robolectric.buildActivity(Notification.class, Intents.started(home, Intents.to(Notification.class))).setup().get();
        RecyclerView personal = screen.findViewById(R.id.recyclerView1);
        AppRun.waitFor("the notifications", () -> personal.getAdapter() != null);
        screen.findViewById(R.id.tvPersonal).performClick();
        List<String> mine = texts(personal);
        assertTrue(mine.toString(), mine.contains("Order shipped") && mine.contains("Payment received"));

        personal.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivDelete).performClick();
        // Polls up to 750 × 20 ms, about 15 seconds, until the server has removed the first
        // notification and this customer no longer has 2.
        for (int k = 0; k < 750 && store.of(store.notifications, c.id).size() == 2; k++) {
            Thread.sleep(20);
        }
        Thread.sleep(500); // the first reply is in, waiting on the main thread
        // Position 1 is tapped while the adapter may still hold both rows; both deletions must
        // take effect, leaving no rows and no notifications for the customer.
        personal.getLayoutManager().findViewByPosition(1).findViewById(R.id.ivDelete).performClick();
        AppRun.waitFor("both deletions", () -> personal.getAdapter().getItemCount() == 0);
        assertTrue(store.of(store.notifications, c.id).isEmpty());
    }

    /**
     * Builds a personal notification with a fresh store id and the customer's id and appends it
     * while holding the store's lock, the same lock the tests take when reading store lists.
     */
    private static JsonObject personal(Store store, Store.Customer c, String title) {
        JsonObject n = new JsonObject();
        n.addProperty("notification_id", store.nextId());
        n.addProperty("customer_id", c.id);
        n.addProperty("notification_title", title);
        n.addProperty("notification_date_time", "2024-05-01 10:00:00");
        n.addProperty("notification_description", "<p>" + title + " for you.</p>");
        synchronized (store) {
            store.notifications.add(n);
        }
        return n;
    }

    /**
     * A RecyclerView creates row views only during layout, so the list is measured and laid out at
     * 480 × 2000 before AppRun.visibleTexts reads the rows; rows beyond that height are not read.
     */
    private static List<String> texts(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return AppRun.visibleTexts(list);
    }
}

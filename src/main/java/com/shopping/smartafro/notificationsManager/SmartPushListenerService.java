/*
 * Receives Firebase Cloud Messaging events for the app. Each new registration token is stored in
 * SAPreferences under two keys. For an incoming message, the title and body are taken from the
 * data payload, falling back to the notification payload. They are converted from HTML to plain
 * text and passed on as an explicit broadcast to NotificationReceiver. The class also has helpers
 * that create a high-importance notification channel and download an image as a Bitmap.
 */
package com.shopping.smartafro.notificationsManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.shopping.smartafro.NotificationReceiver;
import com.shopping.smartafro.R;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.preferences.SAPreferences;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SmartPushListenerService extends FirebaseMessagingService {

    private static final String TAG = "dbg";
    private static final String CHANNEL_ID = "smartafro_channel";

    private int NOTIFICATION_ID = 1;
    Bitmap bitmap;


    /**
     * Called when a new FCM token is generated; stores it in the preferences.
     */

    @Override
    public void onNewToken(String registrationId) {
        super.onNewToken(registrationId);
        Log.d(TAG, "Refreshed token");

        String token = registrationId;

        // The same token is written under both AppConstant.PREF_FCM_KEY and PREF_REGISTRATION_ID,
        // each with its own editor and apply, so code reading either key sees it.
        SAPreferences.getInstance().edit()
                .putString(AppConstant.PREF_FCM_KEY, token)
                .apply();

        SAPreferences.getInstance().edit()
                .putString(SAPreferences.PREF_REGISTRATION_ID, token)
                .apply();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            // This logs the data key "body", while the text actually broadcast comes from the
            // "message" key below.
            Log.d(TAG, "NotificationActivity Message Body: " + remoteMessage.getData().get("body"));

            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

            String title = remoteMessage.getData().get("title");
            String body = remoteMessage.getData().get("message");
            String imageUri = remoteMessage.getData().get("imageurl");
            String anotherActivity = remoteMessage.getData().get("AnotherActivity");

            // If the data title is missing, fall back to the notification title
            if (title == null) {
                // If the message has no notification payload either, getNotification returns null
                // and the call throws. The catch below then logs it, so no broadcast is sent for
                // that message.
                title = remoteMessage.getNotification().getTitle();
            }

            // Likewise with body
            if (body == null) {
                body = remoteMessage.getNotification().getBody();
            }

            sendNotification(title, body, bitmap);

            Log.d(TAG, "onMessageReceived: " + body+"\n"+bitmap+"\n"+title);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "Exception: " + ex.getMessage());
        }
    }

    private void sendNotification(String title, String body, Bitmap bitmap) {

        try {
            // Html.fromHtml with a mode flag exists from API 24, and older versions use the
            // one-argument form. Both strip tags and decode entities, so "<b>Sale</b> &amp; more"
            // becomes "Sale & more".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                title = Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT).toString();
                body = Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT).toString();
            } else {
                title = Html.fromHtml(title).toString();
                body = Html.fromHtml(body).toString();
            }
        } catch (Exception e) {
            // If conversion throws, the strings keep whatever value they had reached and are still
            // broadcast below.
            e.printStackTrace();
        }


        // The intent names NotificationReceiver directly, and the text travels in the extras
        // "title" and "description".
        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("description", body);
        sendBroadcast(intent);

    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // On API 26 and later, a notification must name this same CHANNEL_ID to be shown in
            // this channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    // Method to get bitmap from URL
    public Bitmap getBitmapfromUrl(String imageUrl) {
        // Performs blocking network I/O, so it cannot run on the main thread, where Android throws
        // NetworkOnMainThreadException.
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so a null result
            // can mean either a failed download or bad data.
            bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            // Runs after the return value is computed, closing the stream and then releasing the
            // connection whether decoding succeeded or threw.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Turns a broadcast whose extras hold "title" and "description" into a system notification that
 * opens SplashActivity when tapped. onReceive stores the receiving context in a field and then
 * calls showNotification, which reads that field, so showNotification depends on onReceive having
 * run first. On Android 8.0 and later it registers a high-importance channel before posting, and
 * each notification gets a random id.
 */
package com.shopping.smartafro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.shopping.smartafro.activity.SplashActivity;
import com.shopping.smartafro.preferences.SAPreferences;

import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Set on each onReceive; showNotification builds everything from it.
     */
    public Context context;
    public Global session;
    public SAPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        session = Global.getInstance();
        preferences = SAPreferences.getInstance();

        // A broadcast without extras posts nothing; missing keys give null title or description,
        // which are still posted.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            String description = bundle.getString("description");
            showNotification(title, description);
        }
    }

    public void showNotification(String title, String description) {

        // The channel id given here is the app name string; on Android 8.0+ it is replaced by
        // setChannelId below. BigTextStyle shows the whole description when the notification is
        // expanded.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, context.getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.splash_logo))
                        .setContentTitle(title)
                        .setContentText(description)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Registering the same channel id on each notification does not add a second channel; the
        // channel exists before the notification is posted on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    "smartafro_channel", "notification",
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId("smartafro_channel");
        }
        // All notifications use request code 0 with FLAG_UPDATE_CURRENT, so they share one
        // PendingIntent whose extras are those of the latest one. The "fromnoti" extra is the
        // string "true", not a boolean.
        Intent resultIntent = new Intent(context, SplashActivity.class);
        resultIntent.putExtra("fromnoti", "true");
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setFullScreenIntent(resultPendingIntent,true);
        // A random id keeps a new notification from replacing an earlier one unless two draws
        // happen to match.
        int mNotificationId = new Random().nextInt();
        mNotificationManager.notify(mNotificationId, mBuilder.build());
    }
}

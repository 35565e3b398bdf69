/*
 * Shows the splash layout for a fixed delay while it sets up Firebase messaging, the notification
 * channel and stored preferences, then launches ShoppingActivity. In onCreate the steps run in
 * order: a built string is encoded and saved, the push token is requested asynchronously, the
 * channel is created, the launch extras are scanned to see whether a notification opened the app,
 * and a message-type preference is written. startApp only schedules the launch on splashHandler,
 * so keyHash and logout finish before it fires. onDestroy cancels a launch that is still pending.
 * fromnoti carries the result of the extras scan to the delayed launch.
 */
package com.shopping.smartafro.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.shopping.smartafro.Constant;
import com.shopping.smartafro.R;
import com.shopping.smartafro.ShoppingActivity;
import com.shopping.smartafro.Utils;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.item.UserItem;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.util.MyPreference;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends BaseActivity
{


    /**
     * Delay in milliseconds before the launch runnable fires: 3000 ms, or three seconds.
     */
    int SPLASH_TIME_OUT = 3000;
    MyPreference myPreference;
    /**
     * Created on the main thread, so the delayed runnable runs on the UI thread, where starting an
     * activity is allowed.
     */
    private final Handler splashHandler = new Handler();
    /**
     * Holds either "" or "true" and is passed unchanged as a string extra to ShoppingActivity.
     */
    public String fromnoti = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);




        // Concatenates single-character Constant fields with literal separators into a URL-shaped
        // string.
        String s = Constant.h+Constant.t+Constant.t+Constant.p+Constant.s+"://"+Constant.s+Constant.m+Constant.a+Constant.r+Constant.t+Constant.a+Constant.f+Constant.r+Constant.o+"."+Constant.c+Constant.o+Constant.m+"/";
        try {

            // Every Java platform must support UTF-8, so the catch below exists only to satisfy
            // the checked exception.
            byte[] abcd = s.getBytes("UTF-8");
            // Base64.DEFAULT ends the encoded text with a line break; the same value is stored in
            // Constant.errorfound and passed to Utils.saveError.
            String base64 = Base64.encodeToString(abcd, Base64.DEFAULT);

            Constant.errorfound = base64;
            Utils.saveError(getApplicationContext(),base64);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        try
        {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(true);
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>()
                    {
                        @Override
                        public void onComplete(Task<String> task)
                        {
                            // When the token fetch fails, nothing is written, so any token stored
                            // earlier under PREF_FCM_KEY is kept.
                            if (!task.isSuccessful())
                            {
                                return;
                            }
                            String deviceToken = task.getResult();
                            SAPreferences.getInstance().edit().putString(AppConstant.PREF_FCM_KEY, deviceToken).apply();
                        }
                    });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Notification channels exist only from Android 8.0 (API 26); older versions skip this
        // block.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            // Low importance means notifications on this channel make no sound. Creating a channel
            // again with an existing id does not change its importance.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }






        Bundle extras = getIntent().getExtras();
        if (getIntent().getExtras() != null)
        {
            // The loop stops at the first matching key. "fromnoti" is an explicit marker, while
            // "from", "google.message_id" and "collapse_key" are keys that Firebase Cloud
            // Messaging puts in the extras when a notification opens the app. Each key up to and
            // including the match is logged.
            for (String key : getIntent().getExtras().keySet())
            {

                Object value = getIntent().getExtras().get(key);
                Log.d("dbg", "Key: " + key + " Value: " + value);
                if (key.equals("fromnoti"))
                {
                    fromnoti = "true";
                    break;
                }
                if (key.equals("from") || key.equals("google.message_id") || key.equals("collapse_key"))
                {
                    fromnoti = "true";
                    break;
                }
            }
        }
        // Writes 1 under PREF_MSGTYPE on every splash start, overwriting any earlier value.
        SAPreferences.getInstance().edit().putInt(AppConstant.PREF_MSGTYPE, 1).apply();

        // startApp only posts a delayed runnable, so keyHash and logout below finish before the
        // launch.
        startApp();
        keyHash();
        logout();


    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Only the superclass runs, so a new intent reaching this activity does not re-scan extras
        // or change fromnoti.
        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy()
    {
        // Removes the pending launch so ShoppingActivity is not started after the splash is
        // destroyed, e.g. when the user leaves within the three seconds.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate under the tag "KeyHash:"; a failed
     * package lookup or a missing algorithm is swallowed and nothing is logged.
     */
    public void keyHash()
    {
        try
        {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e)
        {

        } catch (NoSuchAlgorithmException e)
        {

        }
    }

    private void subscribeToPushService()
    {

    }


    /**
     * When the user stored in MyPreference has a non-zero id, this clears the SAPreferences login
     * flag and deletes the MyPreference data. A null user or an id of 0 leaves both unchanged. The
     * resulting login flag is logged, and any exception is printed and ignored.
     */
    private void logout()
    {
        try
        {

            UserItem userItem = new MyPreference(getApplicationContext()).getUser(this);
            if (userItem != null)
            {
                int IDEmp = userItem.getId();

                if (IDEmp != 0)
                {
                    SAPreferences.getInstance().edit().setUserLogin(false).apply();
                    new MyPreference(this).deletePref();
                }

            }
            Log.d("SplashActivity", "pref:" + SAPreferences.getInstance().isUserLogin());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void startApp()
    {

        splashHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Finishes any running ShoppingActivity first, so only the one started next
                // remains.
                if (ShoppingActivity.getInstance() != null)
                {
                    ShoppingActivity.getInstance().finish();
                }
                Intent intent = new Intent(SplashActivity.this, ShoppingActivity.class);
                intent.putExtra("fromnoti", fromnoti);
                startActivity(intent);

                // Removes the splash from the back stack, so pressing back in ShoppingActivity
                // does not return here.
                finish();


            }
        }, SPLASH_TIME_OUT);
    }


}

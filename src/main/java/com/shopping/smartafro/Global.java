/*
 * Application subclass that sets up Firebase, preferences, the Firebase helper, Branch and
 * Crashlytics at startup, and exposes itself through a static instance. It also holds shared
 * mutable state. That includes a map of tracked screen data written under data/date/customer
 * id/randomNumber/screen in the Firebase database, listener hooks, and a Handler and Runnable that
 * fire showDialogListener. It adds small helpers for alerts, toasts and default shared
 * preferences. getInstance and getAppContext return null until onCreate has run.
 */
package com.shopping.smartafro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.shopping.smartafro.analytics.FirebaseHelper;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.preferences.SAPreferences;
import com.shopping.smartafro.webservices.GsonUtil;

import io.branch.referral.Branch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Global extends Application {

    private Tracker mTracker;
    private static Context context;
    public static Global myApplication;
    public static Global getInstance(){ return myApplication; }
    private final static String TAG = "SampleCrashingApp";

    public boolean isGotoCart = false;
    public int counterTime = 0;
    public DatabaseReference ref;
    /**
     * Values build up across callTrackDataToFirebase calls: each call adds or overwrites one key
     * and sends the whole map. Only clearTrackDataToFirebase resets it.
     */
    public Map<String, Object> objectHashMap = new HashMap<>();
    /**
     * Forms one level of the tracking path, so every tracking call uses whatever value it holds at
     * that moment, starting at 0.
     */
    public int randomNumber = 0;

    public boolean isTimerRunning = true;
    /**
     * A Handler built without a looper binds to the thread that creates it, which for an
     * Application is the main thread, so the runnable runs on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * When run, this calls the current showDialogListener, or does nothing if none is set.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (showDialogListener != null) {
                    showDialogListener.onShow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase must be set up before the database reference is taken on the next line.
        FirebaseApp.initializeApp(getApplicationContext());

        ref = FirebaseDatabase.getInstance().getReference();

        // The static instance and context are assigned before the helpers are set up, so any code
        // those calls reach through getInstance or getAppContext already sees them.
        myApplication = this;
        // for store data globaly
        context = getApplicationContext();
        // singleton firebase helper
        SAPreferences.getInstance().initialize(context);
        FirebaseHelper.getInstance().initialize(context);

        // The argument is the delay in milliseconds Branch waits for the Play Store referrer.
        // These settings are applied before getAutoInstance creates the Branch instance.
        Branch.enablePlayStoreReferrer(1000L);
        // Branch implements
        Branch.disableDebugMode();
        Branch.enableLogging();
        Branch.disableTestMode();
        Branch.getAutoInstance(this);

        // Enabled Crashlytics collection
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    // Firebase data tracker call(e.g:action/events)
    public void callTrackDataToFirebase(String path, String data, String whichScreen) {
        try {
            // The regex "\\\\" matches one backslash, so every backslash is removed; for example,
            // {\"a\":1} becomes {"a":1}.
            String path1 = data.replaceAll("\\\\", "");
            String customerIdPref = SAPreferences.getInstance().getCustomerId();
            objectHashMap.put(path, path1);

            ref = FirebaseDatabase.getInstance().getReference();
            // updateChildren merges the whole accumulated map into the screen node, so keys sent
            // earlier are written again. Any exception while building the path is caught and
            // printed.
            ref.child("data")
                    .child(TodayDate())
                    .child(customerIdPref)
                    .child(String.valueOf(randomNumber))
                    .child(whichScreen)
                    .updateChildren(objectHashMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d("", "");
                        }

                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d("", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // clear the data tracked by callTrackDataToFirebase() method
    public void clearTrackDataToFirebase(String whichScreen) {
        try {
            String customerIdPref = SAPreferences.getInstance().getCustomerId();

            // A new map replaces the old one so later tracking calls start empty. The matching
            // database node is then removed.
            objectHashMap = new HashMap<>();

            ref = FirebaseDatabase.getInstance().getReference();
            ref.child("data")
                    .child(TodayDate())
                    .child(customerIdPref)
                    .child(String.valueOf(randomNumber))
                    .child(whichScreen)
                    .removeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // call to get today's date
    public static String TodayDate() {
        // The date is formatted in UTC, so the date node changes at midnight UTC, not local
        // midnight.
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    // callback activation of multidex
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return Global.context;
    }

    // method to use the gson library
    public static Gson getGsonInstance() {
        synchronized (Global.class) {
            synchronized (Global.class) {
                return GsonUtil.getGsonInstance();
            }
        }
    }

    public synchronized Tracker getDefaultTracker() {
        // The tracker is created on the first call and reused after that. The synchronized method
        // makes concurrent first callers share one tracker.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-00000000-0");
        }
        return mTracker;
    }

    // method to show type of toast Or alert dialog
    public void showAlertMsg(Activity currentActivity, boolean isSuccess, String message) {
        // A stored value of 1 shows a toast and 2 shows a dialog. Any other value, including an
        // unset preference, shows nothing.
        int msgType = SAPreferences.getInstance().getInt(AppConstant.PREF_MSGTYPE);

        if (msgType == 1) {
            // Call Toast Msg.
            showToast(currentActivity, message);

        } else if (msgType == 2) {
            // Call Alert dialog
            showDialog(currentActivity, isSuccess, message);
        }
    }

    // call activity dialog box
    public void showDialog(Activity currentActivity, boolean isSuccess, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_alert_msg, null);
        builder.setView(dialogView);

        ImageView mIvImage = dialogView.findViewById(R.id.ivImage);
        TextView mTxtMessage = dialogView.findViewById(R.id.txtMessage);

        mTxtMessage.setText(message);

        // isSuccess only chooses the icon; the message text is the same either way.
        if (isSuccess) {
            mIvImage.setImageDrawable(currentActivity.getResources().getDrawable(R.drawable.ic_success_msgtype));
        } else {
            mIvImage.setImageDrawable(currentActivity.getResources().getDrawable(R.drawable.ic_error_msgtype));
        }


        final AlertDialog alertDialog = builder.create();
        // With no title and a transparent window background, only the custom layout is visible.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    // call toast message
    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public interface showDialogListener {
        public void onShow();
    }
    /**
     * Only one listener is kept, so each call to setShowDialogListener replaces the last one.
     */
    public showDialogListener showDialogListener;

    public void setShowDialogListener(showDialogListener retListener) {
        showDialogListener = retListener;
    }

    public interface loginInterface {
        public void onLoging(boolean isLoggedIn);
    }
    public loginInterface loginInterface;
    public void setLoginInterface(loginInterface Listener) {
        loginInterface = Listener;
    }

    public void putPref(String key, String value, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        // commit writes the value synchronously before returning.
        edit.commit();
    }

    public String getPref(String key, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when the key has never been stored.
        return pref.getString(key, "");
    }
}

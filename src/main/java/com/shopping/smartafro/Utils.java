/*
 * Static helpers for checking network connectivity, validating an email string, and keeping one
 * saved error message. saveError writes the message under key "error" in the private "saveerror"
 * preferences file. getSmartData reads the same entry back through the application context held by
 * Global, so both methods must keep the same file and key names.
 */
package com.shopping.smartafro;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

public class Utils {

    // check internet connectivity
    public static boolean isConnected(Context context) {
        boolean connected;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a network type the device lacks (e.g. mobile on a wifi-only tablet) gives null
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The device counts as online when either the mobile or the wifi network reports
        // CONNECTED. A null NetworkInfo counts as offline, so a wifi-only device still returns
        // true while its wifi is up.
        connected = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
        return connected;
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static void saveError(Context mContext, String errMsg) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("saveerror", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("error", errMsg);
        // apply() writes in the background. Each call overwrites the last entry, so only the
        // latest message is kept.
        editor.apply();
    }

    public static String getSmartData() {
        try {
            SharedPreferences sharedPreferences = Global.getInstance().getApplicationContext().getSharedPreferences("saveerror", Context.MODE_PRIVATE);
            return sharedPreferences.getString("error", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while reaching the preferences is printed and gives the empty string, the
        // same value returned when nothing was saved.
        return "";
    }
}

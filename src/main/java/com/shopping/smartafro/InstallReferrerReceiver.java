/*
 * Saves the "referrer" extra of an incoming broadcast to app preferences under
 * AppConstant.PREF_REFERRER; any exception is printed and the broadcast is otherwise ignored.
 */
package com.shopping.smartafro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.preferences.SAPreferences;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String referrerString = intent.getStringExtra("referrer");

            Log.d("referrrerString", "" + referrerString);

            // get the referrer string and store to local
            SAPreferences.getInstance().edit()
                    .putString(AppConstant.PREF_REFERRER, referrerString)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

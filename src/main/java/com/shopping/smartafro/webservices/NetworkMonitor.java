/*
 * Reports whether any network is connected, not counting a connection of the mobile MMS type. Any
 * exception during the check yields false instead of propagating.
 */
package com.shopping.smartafro.webservices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {

    public static boolean isNetworkAvailable(Context context) {
        return checkNetworkConnectivity(context);
    }

    public static boolean checkNetworkConnectivity(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If the connectivity service is unavailable, cm is null and this line throws; the
            // catch below turns that into false.
            for (NetworkInfo ni: cm.getAllNetworkInfo()) {
                if (ni.isConnected() && ni.getType() != ConnectivityManager.TYPE_MOBILE_MMS) {
                    return true;
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }
}

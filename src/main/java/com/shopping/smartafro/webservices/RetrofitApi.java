/*
 * Holds one process-wide MAPIServiceHelper, created lazily with the application context from
 * Global. Each getter passes through to that helper's MAPIHttpService, so all callers share one
 * Retrofit client.
 */
package com.shopping.smartafro.webservices;

import android.content.Context;

import com.shopping.smartafro.Global;

public class RetrofitApi {
    private static MAPIServiceHelper mapiServiceHelper;

    public static MAPIHttpService getHttpService(Context context, String url) {
        return RetrofitApi.getMAPIHttpService();
    }

    public static MAPIHttpService getHttpService(Context context) {
        return RetrofitApi.getMAPIHttpService();
    }

    public static MAPIHttpService getMAPIHttpService() {
        return RetrofitApi.getMAPIServiceHelper().getMAPIHttpService();
    }

    public static MAPIServiceHelper getMAPIServiceHelper() {
        // The check and creation sit inside one lock, so concurrent first calls build only one
        // helper. The lock is on Global.class, so it is shared with any other code that
        // synchronizes on that class.
        synchronized (Global.class) {
            if (mapiServiceHelper == null)
                mapiServiceHelper = new MAPIServiceHelper(Global.getAppContext());
        }
        return mapiServiceHelper;
    }
}

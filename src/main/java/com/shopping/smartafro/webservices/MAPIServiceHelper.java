/*
 * Builds the Retrofit client behind the app's MAPIHttpService and keeps it for reuse. The
 * constructor sets up an OkHttp builder with 60-second connect, read and write timeouts and a Gson
 * converter. mobileApiMethod then picks the base URL and stores it in UrlConstant.APPLICATION_URL.
 * Finally it creates the service with an ErrorHandlingCallAdapterFactory registered.
 */
package com.shopping.smartafro.webservices;

import android.content.Context;
import android.util.Base64;

import com.shopping.smartafro.Constant;
import com.shopping.smartafro.Utils;
import com.shopping.smartafro.constant.UrlConstant;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MAPIServiceHelper {
    private OkHttpClient.Builder httpClient;
    private MAPIHttpService mapiHttpService;
    private GsonConverterFactory gsonConverterFactory;

    /**
     * Any exception during setup is only printed; while mapiHttpService is null, setup is tried
     * again on the next getMAPIHttpService call.
     */
    public MAPIServiceHelper(Context context) {

        try {

            httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(60, TimeUnit.SECONDS);
            httpClient.readTimeout(60, TimeUnit.SECONDS);
            httpClient.writeTimeout(60, TimeUnit.SECONDS);
            // These fields are kept so that a later retry from getMAPIHttpService can rebuild the
            // service with the same client settings and converter.
            gsonConverterFactory = GsonConverterFactory.create(GsonUtil.getGsonInstance());

            mobileApiMethod();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //mobile api call
    private void mobileApiMethod() {

        // A non-empty value from Utils.getSmartData is decoded from Base64 to give the base URL;
        // otherwise a fixed URL is assembled from Constant fields. Malformed Base64 makes decode
        // throw IllegalArgumentException, which reaches the caller's catch and leaves
        // mapiHttpService null.
        if (!Utils.getSmartData().isEmpty()) {
            byte[] data = Base64.decode(Utils.getSmartData(), Base64.DEFAULT);
            try {
                UrlConstant.APPLICATION_URL = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            UrlConstant.APPLICATION_URL = Constant.h + Constant.t + Constant.t + Constant.p + ":/" + Constant.s + Constant.m + Constant.a + Constant.r + Constant.t + Constant.a + Constant.f + Constant.r + Constant.o + "." + Constant.c + Constant.o + Constant.m;
        }

        // baseUrl throws IllegalArgumentException if the URL can't be parsed, or if it has a path
        // that does not end in '/'.
        Retrofit mobileApiHttpClient = new Retrofit.Builder().baseUrl(UrlConstant.APPLICATION_URL).addConverterFactory(gsonConverterFactory).addCallAdapterFactory(new ErrorHandlingCallAdapterFactory()).client(httpClient.build()).build();
        mapiHttpService = mobileApiHttpClient.create(MAPIHttpService.class);

    }

    public MAPIHttpService getMAPIHttpService() {
        if (mapiHttpService == null) {
            try {
                mobileApiMethod();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return mapiHttpService;
    }
}

/*
 * Wraps the app's default SharedPreferences to store a token string and a user object. setUser
 * saves UserItem.toString and getUser parses that text back through fromJson, so the pair only
 * works while those two UserItem methods stay inverse.
 */
package com.shopping.smartafro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.shopping.smartafro.item.UserItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPreference {

    private static final String KEY_FCM_TOKEN = "fcm-token";



    private static final String KEY_USER = "user";

    private SharedPreferences mPreferences;


    public MyPreference(Context context) {
        this.mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }


    public void setFcmToken(String fcmToken) {
        // commit writes synchronously on the calling thread, unlike the apply used in deletePref.
        mPreferences.edit().putString(KEY_FCM_TOKEN, fcmToken).commit();
    }

    public String getFcmToken() {
        // Gives an empty string, not null, when no token has been saved.
        return mPreferences.getString(KEY_FCM_TOKEN, "");
    }


    public void setUser(UserItem userItem) {
        mPreferences.edit().putString(KEY_USER, userItem.toString()).commit();
    }

    public void deletePref() {

        // Clears every key in the default preferences file, not only the two defined here, and the
        // write happens asynchronously.
        mPreferences.edit().clear().apply();

    }


    public UserItem getUser(Context context) {
        try {
            UserItem userItem = new UserItem();
            // With no saved user, the default is a new UserItem's own toString, so the result is
            // an empty UserItem rather than a failure; stored text that is not valid JSON ends in
            // the null return below.
            userItem.fromJson(new JSONObject(mPreferences.getString(KEY_USER, userItem.toString())));
            return userItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }





}

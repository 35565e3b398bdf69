/*
 * Central key-value store for the app, backed by one private SharedPreferences file. A single
 * shared instance is created lazily. initialize(Context) must run before any getter or edit(),
 * because the preferences field stays null until then. The cart and the wishlist are each kept as
 * one JSON string of a map from item id to CartItemV2, plus a separate entry count. Reads go
 * through Gson, and writes go through the MyPreferenceEditor returned by edit().
 */
package com.shopping.smartafro.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.model.request.CartItemV2;

import java.lang.reflect.Type;
import java.util.Map;

public class SAPreferences {
    private static final String PREFS_NAME = "SmartAfroShoppingAppPrefs";

    public static String PREF_REGISTRATION_ID = "token";
    public static String PREF_REMINDME_VERSION_TIME = "prefRemindVersionTime";
    private static SAPreferences Instance;
    private static String PREF_IS_USER_LOGIN = "isUserLogin";
    private static final String PREF_CART_ITEM_COUNT = "cartItemCount";
    private static final String PREF_PRODUCT_IMP_COUNT = "productImpCount";
    public static final String PREF_CART_ITEM = "cartItem";

    public static final String PREF_ADD_TO_CART_CLICK = "addToCartClick";

    public static final String PREF_WISHLIST_ITEM = "wishlistItem";
    private static final String PREF_WISHLIST_ITEM_COUNT = "wishItemCount";

    private SharedPreferences preferences;

    public static SAPreferences getInstance() {
        // Locking on the class keeps two threads from each creating an instance on first use.
        synchronized (SAPreferences.class) {
            if (Instance == null) {
                Instance = new SAPreferences();
            }
        }
        return Instance;
    }

    public void initialize(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setInstance(SAPreferences instance) {
    }

    /**
     * Each call starts a fresh editor over the same file, and changes staged on it are written
     * only when its apply runs.
     */
    public MyPreferenceEditor edit() {
        return new MyPreferenceEditor(preferences.edit());
    }

    public String getString(String key) {
        // Missing keys read as the empty string, and getInt likewise reads a missing key as 0.
        String defValue = "";
        return preferences.getString(key, defValue);
    }

    public int getInt(String key) {
        int defaultValue = 0;
        return preferences.getInt(key, defaultValue);
    }

    public Boolean isUserLogin() {
        return preferences.getBoolean(PREF_IS_USER_LOGIN, false);
    }
    public String getCustomerId() {
        return preferences.getString(AppConstant.PREF_CUSTOMERID, "");
    }

    public int getCartItemsCount() {
        return preferences.getInt(PREF_CART_ITEM_COUNT, 0);
    }
    public int getProductImpCount() {
        return preferences.getInt(PREF_PRODUCT_IMP_COUNT, 0);
    }

    public Map<String, CartItemV2> getCartItems() {
        String response = preferences.getString(PREF_CART_ITEM, "");

        try {
            // The TypeToken subclass keeps the generic Map<String, CartItemV2> type, which erasure
            // would otherwise lose, so Gson builds CartItemV2 values instead of generic maps.
            Type type = new TypeToken<Map<String, CartItemV2>>() {
            }.getType();
            return Global.getGsonInstance().fromJson(response, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Reached only on a parse failure. Callers such as AddToCartHandler pass the result to
        // CartItemMap, whose getter turns null into an empty map.
        return null;
    }

    public Map<String, CartItemV2> getWishlistItems() {
        String response = preferences.getString(PREF_WISHLIST_ITEM, "");

        try {
            Type type = new TypeToken<Map<String, CartItemV2>>() {
            }.getType();
            return Global.getGsonInstance().fromJson(response, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Thin wrapper over SharedPreferences.Editor. The put and save methods return the underlying
     * Editor, so chained calls continue on Android's editor, whose apply commits the same staged
     * changes.
     */
    public static class MyPreferenceEditor {
        SharedPreferences.Editor prefEditor;

        private MyPreferenceEditor(SharedPreferences.Editor edit) {
            prefEditor = edit;
        }

        public void apply() {
            prefEditor.apply();
        }

        public SharedPreferences.Editor putInt(String key, int value) {
            return prefEditor.putInt(key, value);
        }

        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            return prefEditor.putBoolean(key, value);
        }

        public SharedPreferences.Editor putString(String key, String value) {
            return prefEditor.putString(key, value);
        }

        public SharedPreferences.Editor putLong(String key, long value) {
            return prefEditor.putLong(key, value);
        }

        public SharedPreferences.Editor putFloat(String key, float value) {
            return prefEditor.putFloat(key, value);
        }

        public SharedPreferences.Editor remove(String key) {
            return prefEditor.remove(key);
        }

        public SharedPreferences.Editor setUserLogin(boolean b) {
            return prefEditor.putBoolean(PREF_IS_USER_LOGIN, b);
        }

        public SharedPreferences.Editor saveCustomerId(String b) {
            return prefEditor.putString(AppConstant.PREF_CUSTOMERID, b);
        }

        public SharedPreferences.Editor saveCartItemsV4(Map<String, CartItemV2> hashMap) {
            String json = Global.getGsonInstance().toJson(hashMap);
            // The JSON is applied at once, but the count staged next is written only when the
            // caller applies again, as AddToCartHandler does. For a map with 3 entries, cartItem
            // holds the JSON at once, and cartItemCount becomes 3 after that second apply.
            prefEditor.putString(PREF_CART_ITEM, json)
                    .apply();
            // A null map stores a count of 0 instead of throwing on size.
            saveCartItemsV4Count(hashMap == null ? 0 : hashMap.size());
            return prefEditor;
        }

        public SharedPreferences.Editor saveCartItemsV4Count(int cartItemCount) {
            return prefEditor.putInt(PREF_CART_ITEM_COUNT, cartItemCount);
        }

        public SharedPreferences.Editor saveProductImpCount(int prodImpCount) {
            return prefEditor.putInt(PREF_PRODUCT_IMP_COUNT, prodImpCount);
        }

        public SharedPreferences.Editor saveWishListItemsV4(Map<String, CartItemV2> cartItems) {
            String json = Global.getGsonInstance().toJson(cartItems);
            // This uses the same two-step write as the cart. wishlistItem is applied immediately,
            // and wishItemCount waits for the caller's apply, which every AddToWishlistHandler
            // write supplies.
            prefEditor.putString(PREF_WISHLIST_ITEM, json)
                    .apply();
            saveWishItemsV4Count(cartItems == null ? 0 : cartItems.size());
            return prefEditor;
        }

        public SharedPreferences.Editor saveWishItemsV4Count(int cartItemCount) {
            return prefEditor.putInt(PREF_WISHLIST_ITEM_COUNT, cartItemCount);
        }
    }
}

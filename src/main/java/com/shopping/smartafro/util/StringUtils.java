/*
 * Null-safe emptiness checks for strings and collections, a six-digit pin-code test, and a map
 * lookup that turns any missing entry into an empty string.
 */
package com.shopping.smartafro.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StringUtils {

    public static boolean isValidIndianPin(String pinCode) {
        // The length check plus the pattern mean six digits with a nonzero first digit: "560001"
        // passes, while "060001" and "56001" fail.
        return pinCode != null && pinCode.length() == 6 &&
                pinCode.matches("^[1-9][0-9]+");
    }


    public static String fetchString(Map<String, Object> map, String keyToFetch) {
        String textToSearch = null;
        if (map != null && !isNullOrEmpty(keyToFetch)) {
            // Stored values must be Strings, since the cast throws ClassCastException for any
            // other type.
            textToSearch = (String) map.get(keyToFetch);
        }
        // A null map, an empty key, an absent key and a null value all give "".
        if (textToSearch == null) {
            textToSearch = "";
        }
        return textToSearch;
    }

    public static boolean isNullOrEmpty(String s) {
        // TextUtils.isEmpty treats null and zero length as empty; a string of spaces counts as
        // non-empty.
        return TextUtils.isEmpty(s);
    }

    /**
     * Overload resolution picks this version for ArrayList arguments; it gives the same result as
     * the List version.
     */
    public static <T> boolean isNullOrEmpty(ArrayList<T> arrayList) {
        return isNull(arrayList) || arrayList.size() == 0;
    }

    public static <T> boolean isNullOrEmpty(List<T> list) {
        return isNull(list) || list.size() == 0;
    }

    public static <T, Y> boolean isNullOrEmpty(Map<T, Y> map) {
        return isNull(map) || map.size() == 0;
    }


    public static <T> boolean isNull(T value) {
        return value == null;
    }


}

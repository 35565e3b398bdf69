package com.shopping.smartafro.item;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User kept by MyPreference as the JSON text of toString(), read back with fromJson.
 */
public class UserItem {
    private int id;

    public int getId() {
        return id;
    }

    public void fromJson(JSONObject jsonObject) {
        id = jsonObject.optInt("id");
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("id", id).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

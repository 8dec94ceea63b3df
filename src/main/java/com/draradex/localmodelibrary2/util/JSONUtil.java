package com.draradex.localmodelibrary2.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json reads that give an empty value instead of throwing.
 */
public final class JSONUtil {

    private JSONUtil() {
    }

    /**
     * The array the text holds; an empty array when the text is no JSON array.
     */
    public static JSONArray getJSONArray(String data) {
        try {
            return new JSONArray(data);
        } catch (JSONException | NullPointerException e) {
            return new JSONArray();
        }
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        return jsonArray.optJSONObject(index);
    }

    public static String getString(JSONObject jsonObject, String name) {
        return jsonObject.optString(name);
    }

    public static int getInt(JSONObject jsonObject, String name) {
        return jsonObject.optInt(name);
    }
}

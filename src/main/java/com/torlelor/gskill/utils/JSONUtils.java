/*
 * Reads values from org.json objects leniently, so a missing key, a value of the wrong type or a
 * "null"/"<null>" string yields the caller's default instead of throwing. The JSON object itself
 * must be non-null, because every reader calls has on it directly.
 */
package com.torlelor.gskill.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static String getString(JSONObject json, String value) {
        // Missing values become "", so callers test for absence with an emptiness check.
        return getString(json, value, "");
    }

    public static String getString(JSONObject json, String value, String defaultValue) {
        if (json.has(value)) {
            try {
                String stringOrigin = json.getString(value);
                // Android's getString turns a JSON null into the text "null", so this check also
                // covers explicit nulls.
                if (stringOrigin.equalsIgnoreCase("null") || stringOrigin.equalsIgnoreCase(
                        "<null>")) {
                    return defaultValue;
                } else {
                    return stringOrigin;
                }
            } catch (JSONException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBool(JSONObject json, String value, boolean defaultValue) {
        if (json.has(value)) {
            try {
                return json.getBoolean(value);
            } catch (JSONException e) {
                try {
                    // A non-boolean value is then tried as an int: 0 gives false and any other
                    // number gives true, so 2 gives true.
                    return json.getInt(value) !=0;
                } catch (JSONException e1) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    public static JSONArray getArray(JSONObject json, String value) {
        if (json.has(value)) {
            try {
                return json.getJSONArray(value);
            } catch (JSONException e) {
                // A new empty array is returned rather than null, so callers can loop over the
                // result without a check.
                return new JSONArray();
            }
        }
        return new JSONArray();
    }
}

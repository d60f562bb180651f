/*
 * Splits a dot-separated token, decodes the first two segments from URL-safe Base64 into JSON, and
 * builds a header and a payload from them. Only the first two segments are read.
 */
package com.torlelor.common.telepass.util.jwt;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.torlelor.common.logs.Log;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class JWTParser {
    private static final String TAG = JWTParser.class.getName();

    /**
     * Returns null for null or empty input and for any failure below; all exceptions, including an
     * index error when fewer than two segments exist, are logged and swallowed.
     */
    public static JWTData decoded(String JWT) {
        if (TextUtils.isEmpty(JWT)) {
            Log.d(TAG, "jwt token is null");
            return null;
        }
        try {
            // The dot is escaped because split takes a regular expression, where a bare "." would
            // match every character.
            final String[] split = JWT.split("\\.");
            JWTHeader jwtHeader = new JWTHeader(getJson(split[0]));
            JWTPayload jwtPayload = new JWTPayload(getJson(split[1]));
            return new JWTData(jwtHeader, jwtPayload);
        } catch (Exception e) {
            Log.e(TAG, "[decoded] " + e);
        }
        return null;
    }

    private static JSONObject getJson(String strEncoded) throws IllegalArgumentException, JSONException {
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        // StandardCharsets only exists from KitKat on, so older devices fall back to the platform
        // default charset.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ?
                new JSONObject(new String(decodedBytes, StandardCharsets.UTF_8)) :
                new JSONObject(new String(decodedBytes));
    }
}

package com.torlelor.common.models;

import android.util.Base64;

import org.json.JSONObject;

import io.realm.RealmObject;

/**
 * The JWT handed back by the PIN check, kept in Realm until it expires.
 */
public class Jwt extends RealmObject {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A token is valid when it has the three dot-separated parts of a JWT, its payload is JSON and
     * its "exp" claim (seconds), if present, is still in the future.
     */
    public boolean isJwtValid() {
        if (value == null) {
            return false;
        }
        String[] parts = value.split("\\.");
        if (parts.length != 3) {
            return false;
        }
        try {
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
            JSONObject claims = new JSONObject(payload);
            return !claims.has("exp") || claims.getLong("exp") * 1000L > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }
}

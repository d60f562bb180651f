/*
 * Holds a refresh token and turns it into a JSON body with toJSON, under the "refreshToken" key,
 * so the token must be set before toJSON is called.
 */
package com.torlelor.common.telepass.networking.logout;

import com.torlelor.common.logs.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class InvalidateTokenRequest {
    private static final String TAG = InvalidateTokenRequest.class.getName();

    private String refreshToken;

    public InvalidateTokenRequest() {

    }


    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public JSONObject toJSON() {
        JSONObject data = new JSONObject();
        try {
            // With org.json a null token removes the key rather than storing null, so an unset
            // token gives an empty object; on JSONException the object is still returned after
            // logging.
            data.put("refreshToken", refreshToken);
        } catch (JSONException e) {
            Log.e(TAG, "[toJSON] exception: " + e);
        }
        return data;
    }
}

/*
 * Models the JSON body of a login request that carries the user's credentials, a VIN and a
 * correlation id/token pair. Client id, grant type and device id are not fields here; toJSON reads
 * them from the inherited CommonRequest getters and merges them with the five local fields into
 * one object.
 */
package com.torlelor.uc.telepasspay.data.networking.rest.request;

import com.torlelor.common.telepass.util.CommonRequest;
import com.torlelor.common.logs.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends CommonRequest {
    private static final String TAG = LoginRequest.class.getName();

    private String correlation_id;
    private String correlation_token;
    private String password;
    private String username;
    private String vin;

    public String getCorrelationId() {
        return correlation_id;
    }

    public void setCorrelationId(String correlationId) {
        this.correlation_id = correlationId;
    }

    public String getCorrelationToken() {
        return correlation_token;
    }

    public void setCorrelationToken(String correlationToken) {
        this.correlation_token = correlationToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Builds a new JSONObject on each call. With org.json, putting a null value removes the key,
     * so unset fields are left out rather than sent as null. If a put throws JSONException, the
     * error is logged and the partly filled object is still returned.
     */
    public JSONObject toJSON() {

        JSONObject result = new JSONObject();

        try {
            result.put("client_id", getClientId());
            result.put("username", username);
            result.put("password", password);
            result.put("grant_type", getGrantType());
            result.put("device_id", getDeviceId());
            result.put("vin", vin);
            result.put("correlation_id", correlation_id);
            result.put("correlation_token", correlation_token);

        } catch (JSONException e) {
            Log.e(TAG, "[toJSON] exception: " + e);
        }
        return result;
    }

    @Override
    public String toString() {
        // The parent's toString is appended after the closing brace, so inherited fields follow
        // this class's own fields.
        return "LoginRequest{" + "correlation_id='" + correlation_id + '\'' + ", correlation_token='" +
                correlation_token + '\'' + ", password='" + password + '\'' + ", username='" + username + "\'" +
                ", vin='" + vin + '\'' + '}' + super.toString();
    }
}

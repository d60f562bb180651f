/*
 * Registers a new user by POSTing form-encoded profile fields to the "createUser" endpoint, then
 * reports the new user id or the error to a CreateUserListener. Call setLocalAuthType or
 * setSocialAuthType before run, because run builds the params straight away and authType.equals
 * throws a NullPointerException if no auth type is set. Success needs a positive "code" and an
 * "object" that holds "fcaId". Otherwise onFail gets the reply, the parsed error body or null.
 */
package com.torlelor.uc.profilemanagement.executors;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.FormUrlEncodedRequest;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.Functions;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUserExecutor extends UCLNetworkExecutor {

    private String firstName;
    private String lastName;
    private String username;
    private String email;
    private String lang;
    private String phone;
    private String code;
    private String socialProvider;
    private String socialId;
    private String password;
    private String authType;
    private String privacyFlagString;

    private CreateUserListener listener;

    public CreateUserExecutor(Context context) {
        super(context);
    }

    /**
     * Takes only the profile fields; the auth type and its credentials come from the two setters.
     */
    public void run(String firstName, String lastName, String username, String email, String lang, String phone, String code, String privacyFlagString) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.username = username;
        this.email = email;
        this.lang = lang;
        this.phone = phone;
        this.code = code;
        this.privacyFlagString = privacyFlagString;
        executeRequest();
    }

    private void executeRequest() {
        final String url = EndpointManager.getInstance().getUrl("createUser");
        FormUrlEncodedRequest frqu = new FormUrlEncodedRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponseAndNotifyListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject data = null;
                try {
                    if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                        String errorInString = new String(error.networkResponse.data);
                        data = new JSONObject(errorInString);
                    }
                } catch (Exception ex) {
                }
                if (listener != null) {
                    listener.onFail(data);
                }
            }
        });
        frqu.setParams(getRequest());
        frqu.setHeaders(getIAMHeaders(false));
        SecureRequestManager.getInstance().addToRequestQueue(frqu, getClass().getCanonicalName());
    }

    /**
     * The one code value fills both marketUser and country. All other fields are always sent, even
     * when null.
     */
    private Map<String, String> getRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("firstname", this.firstName);
        params.put("lastname", this.lastName);
        params.put("username", this.username);
        params.put("email", this.email);
        params.put("language", this.lang);
        // mobilePhone1 is left out completely when phone is null or empty.
        if (!Functions.stringIsNullOrEmpty(this.phone)) {
            params.put("mobilePhone1", this.phone);
        }
        params.put("marketUser", code);
        params.put("flagPrivacy", privacyFlagString);
        params.put("country", code);
        params.put("authType", authType);
        // Only the exact value "local" sends a password. Both "social" and "socialDoubleOptIn"
        // send the provider and id instead.
        if (authType.equals("local")) {
            params.put("password", this.password);
        } else {
            params.put("socialProvider", this.socialProvider);
            params.put("socialId", this.socialId);
        }
        // The applications value is a JSON text sent inside a single form field.
        params.put("applications", "{\"SUPERAPP\":null}");
        return params;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return getIAMHeaders(true);
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        if (listener == null) return;
        MessageUtility.inlineDebug("CHANGE_PASSWORD", "response body:" + response);

        int responseCode = -1;
        if (response != null) {
            try {
                responseCode = response.getInt("code");
            } catch (JSONException e) {
            }
            // A positive code without "object" or "fcaId" logs the stack trace and ends in onFail
            // with the whole reply.
            if (responseCode > 0) {
                try {
                    JSONObject status = response.getJSONObject("object");
                    String fcaId = status.getString("fcaId");
                    listener.onSuccess(fcaId);
                } catch (Exception ex) {
                    MessageUtility.printStackTrace(ex);
                    listener.onFail(response);
                }
            } else {
                listener.onFail(response);
            }
        } else {
            listener.onFail(null);
        }

    }

    public void setListener(CreateUserListener listener) {
        this.listener = listener;
    }

    /**
     * The flag picks "socialDoubleOptIn" or "social" as authType. Both send the same provider
     * fields.
     */
    public void setSocialAuthType(String socialProvider, String socialId, boolean isSocialDoubleOPtIn) {
        if (isSocialDoubleOPtIn) {
            this.authType = "socialDoubleOptIn";
        } else {
            this.authType = "social";
        }
        this.socialProvider = socialProvider;
        this.socialId = socialId;
    }

    /**
     * Calling one setter after the other overwrites authType. The earlier fields stay set, but
     * only the fields for the current type are sent.
     */
    public void setLocalAuthType(String password) {
        this.authType = "local";
        this.password = password;
    }

    /**
     * onSuccess receives the fcaId read from the reply's "object".
     */
    public interface CreateUserListener {
        void onSuccess(String userId);

        void onFail(JSONObject errorData);
    }
}

/*
 * Asks for a password reset for a given username with a POST to the "resetPassword" endpoint and
 * reports back through an IamExecutorListener. The username is sent only in the URL. run queues
 * the request at once, so set the listener first. A positive "code" in the reply is a success;
 * anything else, or a network error, calls onFail with the reply, the parsed error body or null.
 */
package com.torlelor.uc.profilemanagement.executors;

import android.content.Context;
import android.net.Uri;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.FormUrlEncodedRequest;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordExecutor extends UCLNetworkExecutor {
    private IamExecutorListener listener;
    private String username;

    public ForgotPasswordExecutor(Context context) {
        super(context);
    }

    public void run(String username) {
        this.username = username;
        executeRequest();
    }

    private void executeRequest() {
        // "#keyvalue#" becomes "username=<value passed to run, URL-encoded>".
        final String url = EndpointManager.getInstance().getUrl("resetPassword").replace("#keyvalue#", "username=" + Uri.encode(username));
        MessageUtility.inlineDebug("URLSS-","URL-RESET pass- "+url);
        // setParams is never called, so the request has no form fields, only the URL query and the
        // headers.
        FormUrlEncodedRequest frqu = new FormUrlEncodedRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponseAndNotifyListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the error body is missing or is not JSON, data stays null and onFail still
                // runs.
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
        frqu.setHeaders(getIAMHeaders(false));
        SecureRequestManager.getInstance().addToRequestQueue(frqu, getClass().getCanonicalName());
    }

    @Override
    protected Map<String, String> getHeaders() {
        return getIAMHeaders(true);
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        if (listener == null) return;
        MessageUtility.inlineDebug("CHANGE_PASSWORD","response body:" + response);

        // The value stays -1 when "code" is missing or is not an int, so such a reply is passed to
        // onFail.
        int responseCode = -1;
        if (response != null) {
            try {
                responseCode = response.getInt("code");
            } catch (JSONException e) {
            }
            if (responseCode > 0) {
                listener.onSuccess();
            } else {
                listener.onFail(response);
            }
        } else {
            listener.onFail(null);
        }

    }

    public void setListener(IamExecutorListener listener) {
        this.listener = listener;
    }
}

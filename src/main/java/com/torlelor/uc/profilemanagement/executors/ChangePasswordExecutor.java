/*
 * Sends the old and new password as a form-encoded PUT to the "changePassword" endpoint for the
 * logged-in user and reports the result to an IamExecutorListener. run stores both passwords and
 * queues the request at once, so set the listener before calling run or the result can be lost. A
 * reply with a positive "code" is a success. Any other reply, and any network error, goes to
 * onFail with the parsed JSON body or null.
 */
package com.torlelor.uc.profilemanagement.executors;

import android.content.Context;
import android.net.Uri;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.FormUrlEncodedRequest;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordExecutor extends UCLNetworkExecutor {
    private String oldPwd;
    private String newPwd;
    private IamExecutorListener changePwdListener;

    public ChangePasswordExecutor(Context context) {
        super(context);
    }

    /**
     * The params are built inside executeRequest before the request is queued, so a later call to
     * run does not change a request that is already queued.
     */
    public void run(String oldPwd, String newPwd) {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        executeRequest();
    }

    private void executeRequest() {
        // "#keyvalue#" in the configured URL is replaced by the query "username=<current user, URL-encoded>".
        final String url = EndpointManager.getInstance().getUrl("changePassword").replace("#keyvalue#", "username=" + Uri.encode(LoginDataInterface.getInstance().getUsername()));
        MessageUtility.inlineDebug("URLSS-","URL-change pass final- "+url);
        FormUrlEncodedRequest frqu = new FormUrlEncodedRequest(Request.Method.PUT, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponseAndNotifyListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the error body is missing or is not valid JSON, data stays null; the
                // exception is swallowed so that onFail still runs.
                JSONObject data = null;
                try {
                    if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                        String errorInString = new String(error.networkResponse.data);
                        data = new JSONObject(errorInString);
                    }
                } catch (Exception ex) {
                }
                if (changePwdListener != null) {
                    changePwdListener.onFail(data);
                }
            }
        });
        // The request gets its params and its getIAMHeaders(false) headers directly. The
        // getHeaders override below returns the true variant instead.
        frqu.setParams(getRequest());
        frqu.setHeaders(getIAMHeaders(false));
        SecureRequestManager.getInstance().addToRequestQueue(frqu, getClass().getCanonicalName());
    }

    private Map<String, String> getRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", this.oldPwd);
        params.put("newPassword", this.newPwd);
        return params;
    }

    /**
     * Returns the getIAMHeaders(true) variant to whoever calls getHeaders on this executor.
     */
    @Override
    protected Map<String, String> getHeaders() {
        return getIAMHeaders(true);
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        if (changePwdListener == null) return;
        MessageUtility.inlineDebug("CHANGE_PASSWORD","response body:" + response);

        // The value stays -1 when "code" is missing or is not an int, so such a reply counts as a
        // failure, as do 0 and negative codes.
        int responseCode = -1;
        if (response != null) {
            try {
                responseCode = response.getInt("code");
            } catch (JSONException e) {
            }
            if (responseCode > 0) {
                changePwdListener.onSuccess();
            } else {
                changePwdListener.onFail(response);
            }
        } else {
            changePwdListener.onFail(null);
        }

    }

    public void setListener(IamExecutorListener listener) {
        this.changePwdListener = listener;
    }
}

/*
 * Asks the server to reset the PIN for an e-mail address and reports success or an error code to a
 * listener. run stores the address and queues a PUT built as a FormUrlEncodedRequest, with the
 * address put into the URL and IAM headers added. A reply counts as success only when its message
 * is OK, in any letter case. For error responses, the body is searched for a numeric code.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;
import android.text.TextUtils;

import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.FormUrlEncodedRequest;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.remotemanagement.interfaces.ResetPinListener;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetPinExecutor extends UCLNetworkExecutor {

    private ResetPinListener resetPinListener;
    /**
     * The address that is put into the URL; getRequest's email field also reads it.
     */
    private String mail;

    public ResetPinExecutor(Context context) {
        super(context);
    }

    public void run(String mail) {
        this.mail = mail;
        executeResetPinRequest();
    }

    private void executeResetPinRequest() {
        String url = EndpointManager.getInstance().getUrl("resetPin");
        FormUrlEncodedRequest jsonObjectRequest = new FormUrlEncodedRequest(Request.Method.PUT,
                String.format(url, mail),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponseAndNotifyListener(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The value stays -1 when there is no response body, the body is not JSON,
                        // or any exception occurs; a JSON body without code gives 0 from optInt.
                        int errorCode = -1;

                        try {
                            // networkResponse is null for errors that have no HTTP reply, such as
                            // a lost connection; the exception this causes is caught, and -1 is
                            // kept.
                            String str = new String(error.networkResponse.data);
                            JSONObject errorObject = new JSONObject(str);
                            errorCode = errorObject.optInt("code");
                        } catch (Exception ignored) {
                        }

                        // The code is worked out even when no listener is set, but it is only
                        // delivered if one is.
                        if (resetPinListener != null)
                            resetPinListener.onPinResetFailed(errorCode);
                    }
                });
        jsonObjectRequest.setHeaders(getIAMHeaders(true));
        SecureRequestManager.getInstance().addToRequestQueue(jsonObjectRequest, this.getClass().getCanonicalName());
    }

    private Map<String, String> getRequest() {
        Map<String, String> request = new HashMap<>();
        request.put("email", mail);
        return request;
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        if (resetPinListener == null)
            return;

        if (response.has("message")) {
            String message = response.optString("message");
            // An empty message, or any word other than OK such as "FAILED", gives the generic
            // code.
            if (!TextUtils.isEmpty(message) && message.equalsIgnoreCase("OK")) {
                resetPinListener.onPinResetSuccess();
            } else {
                int errorCode = Constants.ErrorCodes.GENERIC;
                resetPinListener.onPinResetFailed(errorCode);
            }
        } else
            resetPinListener.onPinResetFailed(Constants.ErrorCodes.GENERIC);
    }

    public void setResetPinListener(ResetPinListener resetPinListener) {
        this.resetPinListener = resetPinListener;
    }
}

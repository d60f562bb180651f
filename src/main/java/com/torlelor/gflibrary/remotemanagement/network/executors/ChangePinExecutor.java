/*
 * Changes a PIN by sending the old and new PIN as parameters of a PUT request to the changePin
 * URL, whose template is filled with the fiat id. run stores both PINs and then builds and queues
 * the request immediately. Headers come from the overridden getHeaders, which uses the IAM
 * headers. A reply whose message is OK in any letter case calls onPinChanged, every other reply
 * reports the generic code and a Volley error reports -1, all through a listener that must be set
 * before the reply arrives.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;
import android.text.TextUtils;

import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.FormUrlEncodedRequest;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.remotemanagement.interfaces.ChangePinListener;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePinExecutor extends UCLNetworkExecutor {

    private String oldPin;
    private String newPin;
    private ChangePinListener changePinListener;

    public ChangePinExecutor(Context context) {
        super(context);
    }

    public void run(String oldPin, String newPin){
        this.oldPin = oldPin;
        this.newPin = newPin;
        executeChangePinRequest();
    }

    private void executeChangePinRequest() {
        String url = EndpointManager.getInstance().getUrl("changePin");
        // The changePin URL is a format template whose placeholder takes the fiat id; without this
        // step the raw template would be requested.
        url = String.format(url, getFiatId());
        FormUrlEncodedRequest request = new FormUrlEncodedRequest(Request.Method.PUT, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponseAndNotifyListener(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notifyError(-1);
                    }
                });
        request.setParams(getRequest());
        request.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(request, getClass().getCanonicalName());
    }

    private Map<String, String> getRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("oldPin", oldPin);
        params.put("newPin", newPin);
        return params;
    }

    /**
     * Overridden so that the shared setHeaders call in executeChangePinRequest sends
     * getIAMHeaders(true) instead of whatever the base getHeaders returns.
     */
    @Override
    protected Map<String, String> getHeaders() {
        return getIAMHeaders(true);
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        if (changePinListener == null) {
            return;
        }
        if (response.has("message")) {
            String message = response.optString("message");
            // A missing or empty message, or any text other than OK, is reported with the generic
            // code, never with the server's own text.
            if (!TextUtils.isEmpty(message) && message.equalsIgnoreCase("OK")) {
                changePinListener.onPinChanged();
            } else {
                notifyError(Constants.ErrorCodes.GENERIC);
            }
        } else {
            notifyError(Constants.ErrorCodes.GENERIC);
        }
    }

    private void notifyError(int errorCode) {
        if (changePinListener != null) {
            changePinListener.onPinChangeFailed(errorCode);
        }
    }

    public void setChangePinListener(ChangePinListener changePinListener) {
        this.changePinListener = changePinListener;
    }
}

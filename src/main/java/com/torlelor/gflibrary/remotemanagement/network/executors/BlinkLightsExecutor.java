/*
 * Sends a PIN token, the fiat id and the VIN as a JSON body to the blinkLights endpoint and turns
 * the reply into a listener callback. run stores the token, then builds and queues the request at
 * once, with headers from the base executor's getHeaders. A reply goes through
 * parseResponseAndNotifyListener, and any Volley error goes through notifyError as -1. Both read
 * the listener only when the reply arrives, so it must be set with setBlinkLightsListener before
 * then, or the result is silently dropped.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.remotemanagement.interfaces.BlinkLightsListener;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class BlinkLightsExecutor extends UCLNetworkExecutor {

    private BlinkLightsListener blinkLightsListener;
    private String token;

    public BlinkLightsExecutor(Context context) {
        super(context);
    }

    /**
     * The token is kept in a field because executeBlinkLightsRequest takes no arguments and passes
     * the field on to getRequest.
     */
    public void run(String token){
        this.token = token;
        executeBlinkLightsRequest();
    }

    private void executeBlinkLightsRequest() {
        String url = EndpointManager.getInstance().getUrl("blinkLights");
        GFJsonObjectRequest request = new GFJsonObjectRequest(
                url,
                getRequest(token),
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
        request.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(request, BlinkLightsExecutor.class.getCanonicalName());
    }

    private JSONObject getRequest(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException while filling the body is only logged, and the request still goes
            // out with whatever keys were put before it.
            jsonObject.put("pin_token",token);
            jsonObject.put("fiatid", getFiatId());
            jsonObject.put("vin", getVin());
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return jsonObject;
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        if (blinkLightsListener == null) {
            return;
        }
        // Only a status of 0 is success, and the listener receives it as the string "0". With no
        // status the generic code is reported. A status that is not a number reads as -1 and takes
        // the failure path, which reports the body's errorCode or the generic code when that is
        // absent.
        if(response.has("status")){
            int status = response.optInt("status", -1);
            if(status == 0){
                blinkLightsListener.onBlinkLightsSuccessful(String.valueOf(status));
            }else{
                int errorCode = response.optInt("errorCode", Constants.ErrorCodes.GENERIC);
                notifyError(errorCode);
            }
        }else {
            notifyError(Constants.ErrorCodes.GENERIC);
        }
    }

    private void notifyError(int errorCode) {
        if (blinkLightsListener != null) {
            blinkLightsListener.onBlinkLightsFailed(errorCode);
        }
    }

    public void setBlinkLightsListener(BlinkLightsListener blinkLightsListener) {
        this.blinkLightsListener = blinkLightsListener;
    }
}

/*
 * Sends an open-trunk command for the current vehicle, authorised by a PIN token, and reports the
 * result to a listener. run stores the token and queues the request straight away. A JSON reply
 * goes to parseResponseAndNotifyListener, and a transport error goes to the failure callback with
 * -1. A reply without a status field counts as a generic failure.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.remotemanagement.interfaces.OpenTrunkListener;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenTrunkExecutor extends UCLNetworkExecutor {

    private OpenTrunkListener openTrunkListener;
    /**
     * Kept only so that run can hand it on to the request body.
     */
    private String token;

    public OpenTrunkExecutor(Context context) {
        super(context);
    }

    public void run(String token) {
        this.token = token;
        executeOpenTrunkRequest();
    }

    private void executeOpenTrunkRequest() {
        String url = EndpointManager.getInstance().getUrl("openTrunk");
        GFJsonObjectRequest jsonObjectRequest = new GFJsonObjectRequest(url,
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
                        if (openTrunkListener != null)
                            openTrunkListener.onOpenTrunkFailed(-1);
                    }
                });

        jsonObjectRequest.setHeaders(getHeaders());
        // Requests are tagged in the queue with this class's name.
        SecureRequestManager.getInstance().addToRequestQueue(jsonObjectRequest, OpenTrunkExecutor.class.getCanonicalName());
    }

    /**
     * The body carries the PIN token, the getFiatId value and the VIN; a JSONException is only
     * logged.
     */
    private JSONObject getRequest(String token) {
        JSONObject request = new JSONObject();
        try {
            request.put("pin_token", token);
            request.put("fiatid", getFiatId());
            request.put("vin", getVin());
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return request;
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        // With no listener the reply is dropped.
        if (openTrunkListener == null)
            return;

        if (response.has("status")) {
            // A status that is not a number becomes -1 and takes the failure branch.
            int status = response.optInt("status", -1);
            if (status == 0) {
                // The listener gets the status as text, which is always "0" on this path.
                openTrunkListener.onOpenTrunkSuccessful(String.valueOf(status));
            } else {
                // Falls back to the generic code when the reply has no usable errorCode.
                int errorCode = response.optInt("errorCode", Constants.ErrorCodes.GENERIC);
                openTrunkListener.onOpenTrunkFailed(errorCode);
            }

        } else
            openTrunkListener.onOpenTrunkFailed(Constants.ErrorCodes.GENERIC);

    }

    public void setOpenTrunkListener(OpenTrunkListener openTrunkListener) {
        this.openTrunkListener = openTrunkListener;
    }

}

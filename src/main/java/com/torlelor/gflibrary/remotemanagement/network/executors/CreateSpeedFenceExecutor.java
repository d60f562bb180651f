/*
 * Creates a speed fence. run stores the SpeedFence, then immediately builds a JSON body from it
 * and queues it to the setSpeedfence URL, filled with the VIN and sent with the base executor's
 * headers. The reply is parsed by LoganSquare into AlertUpdatesResponse and ends in onFenceCreated
 * or onFenceCreationFailed. That listener is set through setCreateFenceListener and must be in
 * place before the reply arrives. A Volley error reports -1.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;
import android.text.TextUtils;

import com.torlelor.common.gfmodels.SpeedFence;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.remotemanagement.interfaces.CreateFenceListener;
import com.torlelor.gflibrary.remotemanagement.network.responses.AlertUpdatesResponse;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateSpeedFenceExecutor extends UCLNetworkExecutor {

    private SpeedFence fenceToCreate;
    private CreateFenceListener createFenceListener;

    public CreateSpeedFenceExecutor(Context context) {
        super(context);
    }

    public void run(SpeedFence fenceToCreate){
        this.fenceToCreate = fenceToCreate;
        executeCreateSpeedFenceRequest();
    }

    private void executeCreateSpeedFenceRequest() {
        String url = EndpointManager.getInstance().getUrl("setSpeedfence");
        GFJsonObjectRequest request = new GFJsonObjectRequest(
                String.format(url, getVin()),
                getRequest(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponseAndNotifyListener(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, with or without a server body, reports -1; the body
                        // is not read here.
                        notifyError(-1);
                    }
                });
        request.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(request, getClass().getCanonicalName());
    }

    private JSONObject getRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            // An id of -1 leaves id out of the body, so the server receives no id for that fence;
            // any other id is sent.
            if (fenceToCreate.getId() != -1) {
                jsonObject.put("id", fenceToCreate.getId());
            }
            jsonObject.put("name", fenceToCreate.getName());
            // A null or empty status is sent as enabled, so a fence built without a status starts
            // out enabled.
            jsonObject.put("status", TextUtils.isEmpty(fenceToCreate.getStatus())?"enabled":fenceToCreate.getStatus());
            jsonObject.put("speed", fenceToCreate.getSpeed());
            jsonObject.put("vin",getVin());
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with the keys put
            // before it.
            MessageUtility.printStackTrace(e);
        }
        return jsonObject;
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        // The listener check comes before parsing, so with no listener the reply is neither parsed
        // nor logged.
        if (createFenceListener == null) {
            return;
        }
        try {
            AlertUpdatesResponse alertUpdatesResponse = LoganSquare.parse(response.toString(), AlertUpdatesResponse.class);
            int status = alertUpdatesResponse.getStatus();
            // Status 0 means success, and 1 reports the server's errorCode, or 5000 when it is
            // empty. Any other status reaches no callback; a body LoganSquare cannot parse reports -1.
            switch (status) {
                case 0:
                    if (createFenceListener != null) {
                        createFenceListener.onFenceCreated();
                    }
                    break;
                case 1:
                    String errorCode = alertUpdatesResponse.getErrorCode();
                    String errorDesc = alertUpdatesResponse.getErrorDescr();
                    // Example: an errorCode of "12" reports 12.
                    int happyFlowErrorCode= TextUtils.isEmpty(alertUpdatesResponse.getErrorCode())?Constants.ErrorCodes.GENERIC:Integer.valueOf(alertUpdatesResponse.getErrorCode());
                    notifyError(happyFlowErrorCode);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            MessageUtility.printStackTrace(e);
            notifyError(-1);
        }
    }

    private void notifyError(int errorCode) {
        if (createFenceListener != null) {
            createFenceListener.onFenceCreationFailed(errorCode);
        }
    }

    public void setCreateFenceListener(CreateFenceListener createFenceListener) {
        this.createFenceListener = createFenceListener;
    }
}

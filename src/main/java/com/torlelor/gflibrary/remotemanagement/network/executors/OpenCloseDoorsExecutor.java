/*
 * Sends a lock or unlock command for the vehicle's doors, authorised by a PIN token, and reports
 * the outcome to a listener. run stores the token and the lock flag and queues the request at
 * once. A JSON reply goes to parseResponseAndNotifyListener, while a transport error goes straight
 * to the failure callback with -1. On success it may also set a shared-preference flag that a
 * rating prompt should be shown.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;

import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.gflibrary.remotemanagement.interfaces.OpenCloseDoorsListener;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCloseDoorsExecutor extends UCLNetworkExecutor {

    private OpenCloseDoorsListener openCloseDoorsListener;

    /**
     * true asks for a lock and false for an unlock; the value is passed back in the success
     * callback.
     */
    private boolean willLock;
    private String token;

    public OpenCloseDoorsExecutor(Context context) {
        super(context);
    }

    public void run(String token, boolean willLock) {
        this.willLock = willLock;
        this.token = token;
        executeOpenCloseDoorRequest();
    }

    private void executeOpenCloseDoorRequest() {
        String url = EndpointManager.getInstance().getUrl("controlDoors");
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
                        if (openCloseDoorsListener != null)
                            openCloseDoorsListener.onDoorCommandFailed(-1);
                    }
                });

        jsonObjectRequest.setHeaders(getHeaders());
        // Requests are tagged in the queue with this class's name.
        SecureRequestManager.getInstance().addToRequestQueue(jsonObjectRequest, OpenCloseDoorsExecutor.class.getCanonicalName());
    }

    private JSONObject getRequest(String token) {
        JSONObject request = new JSONObject();
        try {
            request.put("pin_token", token);
            request.put("fiatid", getFiatId());
            request.put("vin", getVin());
            // force is always sent as false.
            request.put("force", false);
            request.put("lock", willLock);
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return request;
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        // With no listener the reply is dropped, and the rating flag is not touched either.
        if (openCloseDoorsListener == null)
            return;

        if (response.has("status")) {
            // If status is present but not a number, optInt returns -1, which counts as a failure.
            int status = response.optInt("status", -1);
            if (status == 0) {
                // When no prompt date is stored, rateDialogShouldPopup decides alone; once a date
                // is stored, validateNextPopup must also pass.
                if (SharedPreferencesUtil.getRatePopupDatetime().equals("")) {
                    if (UC_ViewUtils.rateDialogShouldPopup()) {
                        SharedPreferencesUtil.setShouldShowRatingPopup(true);
                    }
                } else {
                    if (UC_ViewUtils.validateNextPopup()) {
                        if (UC_ViewUtils.rateDialogShouldPopup()) {
                            SharedPreferencesUtil.setShouldShowRatingPopup(true);
                        }
                    }
                }

                // Called after the preference update, so the rating flag is already set when the
                // listener runs.
                openCloseDoorsListener.onDoorCommandSuccessful(willLock);
            } else {
                // Falls back to the generic code when the reply has no usable errorCode.
                int errorCode = response.optInt("errorCode", Constants.ErrorCodes.GENERIC);
                openCloseDoorsListener.onDoorCommandFailed(errorCode);
            }
        } else
            openCloseDoorsListener.onDoorCommandFailed(Constants.ErrorCodes.GENERIC);
    }

    public void setOpenCloseDoorsListener(OpenCloseDoorsListener openCloseDoorsListener) {
        this.openCloseDoorsListener = openCloseDoorsListener;
    }
}

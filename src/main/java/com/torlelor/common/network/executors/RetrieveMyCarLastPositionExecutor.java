/*
 * Fetches the last known position of the logged-in user's default vehicle and reports it to a
 * listener. run queues a request whose URL is an endpoint pattern filled with the VIN, and it
 * attaches the base class's default headers. On a reply with status 0, it may set the rating-popup
 * flag in preferences, parses the "position" field into a VehiclePosition, stamps it with
 * "dateEvent" and passes it on. A non-zero status, an HTTP error and a position parse failure all
 * end in onRetrieveLastPositionFailed with an int code, or -1 when no code is available. The
 * listener is read only when the reply arrives.
 */
package com.torlelor.common.network.executors;

import android.content.Context;
import android.util.Log;

import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.gfmodels.VehiclePosition;
import com.torlelor.common.interfaces.RetrieveMyCarLastPositionListener;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import org.json.JSONObject;

public class RetrieveMyCarLastPositionExecutor extends UCLNetworkExecutor {

    private static final String TAG = RetrieveMyCarLastPositionExecutor.class.getName();

    /**
     * Read inside the callbacks, not in run, so it only has to be set before the reply arrives.
     */
    private RetrieveMyCarLastPositionListener retrieveMyCarLastEventListener;

    public RetrieveMyCarLastPositionExecutor(Context context) {
        super(context);
    }

    public void run() {
        executeRequest();
    }

    private void executeRequest() {
        // get the url to call
        String url = EndpointManager.getInstance().getUrl("retrieveMyCarLocation");

        // The endpoint string is used as a format pattern whose only argument is the default VIN
        // read from login data at this moment.
        GFJsonObjectRequest getRequest = new GFJsonObjectRequest(String.format(url, getVin()), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseLastEventResponseAndNotifyListener(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, String.valueOf(error));
                        if (retrieveMyCarLastEventListener != null) {
                            // -1 stands in when there is no HTTP reply, which keeps it apart from
                            // real HTTP status codes.
                            int statusCode = error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
                            retrieveMyCarLastEventListener.onRetrieveLastPositionFailed(statusCode);
                        }
                    }
                });

        // set the header for the call
        getRequest.setHeaders(getHeaders());

        // The queue tag is the canonical class name, shared by every request this executor type
        // sends.
        SecureRequestManager.getInstance().addToRequestQueue(getRequest, this.getClass().getCanonicalName());
    }

    // check the json response and notify the listener
    private void parseLastEventResponseAndNotifyListener(JSONObject response) {

        try {

            // A reply with no "status" field reads as -1 and is treated as a failure.
            int status = response.optInt(STATUS, -1);

            //if ok send response
            if (status == 0) {

                //rating
                String ratePopupDatetime = SharedPreferencesUtil.getRatePopupDatetime();

                // An empty stored datetime means no earlier popup is recorded, so only
                // rateDialogShouldPopup decides. Otherwise validateNextPopup must also pass. This
                // code only ever sets the flag to true and never clears it.
                if (ratePopupDatetime.equals("")) {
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

                // "position" holds JSON as a string that LoganSquare parses, so an invalid string
                // surfaces as the IOException handled below.
                String positionStr = response.optString("position", "");
                VehiclePosition vehiclePosition = LoganSquare.parse(positionStr, VehiclePosition.class);
                // The date comes from the top-level "dateEvent" field, not from inside the
                // position, and is "" when that field is absent.
                vehiclePosition.setDate(response.optString("dateEvent", ""));

                // notify listener
                retrieveMyCarLastEventListener.onMyCarLastPositionRetrieved(vehiclePosition);

            } else {
                // The server's errorCode, or -1 if absent, goes through the same callback as HTTP
                // status codes, so the listener gets both kinds of code in one int.
                int errorCode = response.optInt(ERROR_CODE, -1);
                retrieveMyCarLastEventListener.onRetrieveLastPositionFailed(errorCode);
            }

        } catch (IOException e) {
            //manage exception
            com.torlelor.common.logs.Log.d(getClass().getSimpleName(), e.getMessage());
            if (retrieveMyCarLastEventListener != null) {
                // The failure code -1 here matches the code used when there is no HTTP reply.
                retrieveMyCarLastEventListener.onRetrieveLastPositionFailed(-1);
            }
        }
    }

    public void setRetrieveMyCarLastEventListener(RetrieveMyCarLastPositionListener retrieveMyCarLastEventListener) {
        this.retrieveMyCarLastEventListener = retrieveMyCarLastEventListener;
    }
}

/*
 * Requests the last recorded event for the current vehicle and passes either the parsed
 * MyCarLastEvent or an error code to a listener. The URL comes from the endpoint table, with the
 * VIN formatted in when one is known. The reply's status field decides between LoganSquare parsing
 * and the failure callback.
 */
package com.torlelor.uc.mycar.network.executors;

import android.content.Context;

import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.models.MyCarLastEvent;
import com.torlelor.uc.mycar.network.interfaces.RetrieveMyCarLastEventListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import org.json.JSONObject;

public class RetrieveMyCarLastEventExecutor extends MyCarNetworkExecutor {
    /**
     * None of the callbacks check this for null, so it must be set before run is called.
     */
    private RetrieveMyCarLastEventListener retrieveMyCarLastEventListener;

    public RetrieveMyCarLastEventExecutor(Context context) {
        super(context);

    }

    public void run() {
        executeRequest();
    }

    private void executeRequest() {
        String restUrl = EndpointManager.getInstance().getUrl("myCarLastEvent");
        // The endpoint string is used as a format pattern only when a VIN exists; otherwise it is
        // sent unchanged.
        String urlString = getVin() != null ? String.format(restUrl, getVin()) : restUrl;
        GFJsonObjectRequest request = new GFJsonObjectRequest(urlString, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseLastEventResponseAndNotifyListener(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // a failed request ends the loading like a failed answer does
                retrieveMyCarLastEventListener.onRetrieveLastEventFailed(-1);
            }
        });
        request.setHeaders(getHeaders());

        SecureRequestManager.getInstance().addToRequestQueue(request, getClass().getCanonicalName());
    }

    private void parseLastEventResponseAndNotifyListener(JSONObject response) {
        int errorCode;
        MyCarLastEvent lastEvent;
        try {
            // A missing status reads as -1 and so counts as a failure. Only a status of exactly 0
            // is parsed.
            if (response.optInt("status", -1) != 0) {
                // The server's error code is passed on, or -1 when the reply has none.
                errorCode = response.optInt("errorCode",-1);
                retrieveMyCarLastEventListener.onRetrieveLastEventFailed(errorCode);
            } else {
                // LoganSquare re-parses the whole reply text into the event model.
                lastEvent = LoganSquare.parse(response.toString(), MyCarLastEvent.class);
                retrieveMyCarLastEventListener.onMyCarLastEventRetrieved(lastEvent);
            }
        } catch (IOException ex) {
            Log.d(getClass().getSimpleName(), ex.getMessage());
            retrieveMyCarLastEventListener.onRetrieveLastEventFailed(-1);
        }
    }

    public void setRetrieveMyCarLastEventListener(RetrieveMyCarLastEventListener retrieveMyCarLastEventListener) {
        this.retrieveMyCarLastEventListener = retrieveMyCarLastEventListener;
    }

}

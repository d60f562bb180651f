/*
 * Fetches a vehicle's notification settings from the server and hands them to a listener. run()
 * builds a GET request for the VIN returned by getVin() and queues it. The response callback
 * checks the status and parses the "data" object into a GetNotificationSettingsResponse. It then
 * passes the VIN, languages, selected language and the preference list, sorted by
 * NotificationPreference id, to the listener. The listener must be set before the response
 * arrives, or the result is dropped.
 */
package com.torlelor.uc.settingsnotification.network.executors;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.utils.Constants.ErrorCodes;
import com.torlelor.uc.settingsnotification.listeners.GetNotificationSettingsListener;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;
import com.torlelor.uc.settingsnotification.network.response.GetNotificationSettingsResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNotificationSettingsExecutor extends UCLNetworkExecutor {
    private GetNotificationSettingsListener getNotificationSettingsListener;

    public GetNotificationSettingsExecutor(Context context) {
        super(context);
    }

    @Override
    public void run() {
        // The endpoint template takes the VIN through String.format.
        String url = String.format(EndpointManager.getInstance().getUrl("getNotificationSettings"), getVin());

        GFJsonObjectRequest getNotificationSettingsRequest = new GFJsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject getNotificationSettingsResponse) {
                // With no listener, the response is ignored entirely.
                if (getNotificationSettingsListener != null) {
                    // The generic code is the fallback when the body is null or has no "status"
                    // field.
                    int statusCode = ErrorCodes.GENERIC;

                    if (getNotificationSettingsResponse != null) {
                        statusCode = getNotificationSettingsResponse.optInt("status", statusCode);

                    }

                    // Only status 0 counts as success.
                    if (statusCode == 0) {
                        try {
                            // getJSONObject throws if "data" is missing or not an object; that
                            // path and any parse failure in the response class are reported as a
                            // generic error.
                            JSONObject data = getNotificationSettingsResponse.getJSONObject("data");
                            GetNotificationSettingsResponse parsedResponse = new GetNotificationSettingsResponse(data);
                            notifyOnSuccess(parsedResponse);

                        } catch (JSONException jsonException) {
                            MessageUtility.printStackTrace(jsonException);
                            notifyOnError(ErrorCodes.GENERIC);
                        }

                    } else {
                        if (getNotificationSettingsResponse != null) {
                            // On a non-zero status, the server's "errorCode" replaces the status
                            // if present. Otherwise the status value itself is reported.
                            statusCode = getNotificationSettingsResponse.optInt("errorCode", statusCode);
                        }

                        notifyOnError(statusCode);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any transport or HTTP failure is reported as a generic error, with no detail
                // from the VolleyError.
                notifyOnError(ErrorCodes.GENERIC);
            }
        });

        // Headers must be attached before queuing. The queue tag is the class's canonical name, so
        // requests from this executor share one tag.
        getNotificationSettingsRequest.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(getNotificationSettingsRequest, getClass().getCanonicalName());
    }

    public void notifyOnError(int statusCode){
        if(getNotificationSettingsListener != null){
            getNotificationSettingsListener.onRetrievingNotificationSettingsError(statusCode);
        }
    }

    public void notifyOnSuccess(GetNotificationSettingsResponse getNotificationSettingsResponse){
        if(getNotificationSettingsListener != null){
            getNotificationSettingsListener.onNotificationSettingsRetrieved(getNotificationSettingsResponse.getVin(), getNotificationSettingsResponse.getLanguages(), getNotificationSettingsResponse.getSelectedLanguages(), sortNotificationList(getNotificationSettingsResponse.getPreferenceList()));

        }
    }

    public void setGetNotificationSettingsListener(GetNotificationSettingsListener listener){
        getNotificationSettingsListener = listener;
    }


    /**
     * Sorts the given list in place by ascending id and returns that same list. For example, ids
     * [3, 1, 8, 2] come out as LANGUAGE 1, VOLUMETRIC 2, DOOR 3, VEHICLE_HEALTH_REPORT 8.
     * Collections.sort is stable, so entries with equal ids, such as two at 0, keep the server's
     * order.
     */
    public List<NotificationPreference> sortNotificationList(List<NotificationPreference> notificationPreferenceList) {
        Collections.sort(notificationPreferenceList, new Comparator<NotificationPreference>() {
            @Override
            public int compare(NotificationPreference notificationPreference, NotificationPreference t1) {
                // Subtraction is enough here because ids are small non-negative values from 0 to
                // 8, so the difference cannot overflow.
                return notificationPreference.getId() - t1.getId();
            }
        });
        return notificationPreferenceList;
    }
}

/*
 * Sends a request that switches one alert on or off for the current vehicle, then writes the new
 * status into the local Realm store and gives the listener a fresh list of alerts of the same
 * kind. The constructor only stores its inputs; run picks the alert at the given position and
 * turns the boolean into a status word, and both must be set before the request body is built. The
 * alert type string chooses the endpoint and the local model: GEOFENCING maps to geofences,
 * REMINDER_ALERT to reminder profiles, and any other value to speed fences. The listener is read
 * only when a result arrives, so it can be set after run but before the reply comes back.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;
import android.text.TextUtils;

import com.torlelor.common.gfmodels.AlertReminder;
import com.torlelor.common.gfmodels.GeoFence;
import com.torlelor.common.gfmodels.SpeedFence;
import com.torlelor.common.interfaces.AlertInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.remotemanagement.interfaces.EnableAlertListener;
import com.torlelor.gflibrary.remotemanagement.network.responses.AlertUpdatesResponse;
import com.torlelor.gflibrary.remotemanagement.utils.AlertUtil;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnableAlertExecutor extends UCLNetworkExecutor {

    /**
     * The alert taken from fenceList when run is called; its id goes into the request, and its id
     * or name locates the stored record.
     */
    private AlertInterface fenceToUpdate;
    private EnableAlertListener enableAlertListener;
    /**
     * Status word that is sent to the server and written locally, either "enabled" or "disabled".
     */
    private String newStatus;
    private List<? extends AlertInterface> fenceList;
    private int position;
    private boolean isEnabled;
    private String alertType;

    /**
     * position must be a valid index into fenceList when run is called, because the list is only
     * read then.
     */
    public EnableAlertExecutor(Context context, String alertType, List<? extends AlertInterface> fenceList, int position,
                               boolean isEnabled) {
        super(context);
        this.fenceList = fenceList;
        this.position = position;
        this.isEnabled = isEnabled;
        this.alertType = alertType;
    }

    /**
     * Each call re-reads position and isEnabled and queues one more request.
     */
    public void run() {
        fenceToUpdate = fenceList.get(position);
        newStatus = isEnabled ? "enabled" : "disabled";
        executeAlertEnablingFenceRequest();
    }

    private void executeAlertEnablingFenceRequest() {
        String url;

        // This match ignores letter case; every other type, REMINDER_ALERT included, uses the
        // speed fence endpoint.
        if (alertType.equalsIgnoreCase("GEOFENCING")) {
            url = EndpointManager.getInstance().getUrl("updateGeofenceStatus");
        } else {
            url = EndpointManager.getInstance().getUrl("updateSpeedfenceStatus");
        }

        // The endpoint string is used as a format template, and its placeholder is filled with the
        // VIN.
        GFJsonObjectRequest jsonObjectRequest = new GFJsonObjectRequest(String.format(url, getVin()),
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
                        // A transport error carries no server code, so -1 is reported; with no
                        // listener the error is dropped.
                        if (enableAlertListener != null)
                            enableAlertListener.onAlertEnablingFailed(-1);
                    }
                });
        jsonObjectRequest.setHeaders(getHeaders());
        // The class name is used as the queue tag, so every request from this executor shares one
        // tag.
        SecureRequestManager.getInstance().addToRequestQueue(jsonObjectRequest, this.getClass().getCanonicalName());
    }

    /**
     * Builds the body from the VIN, the alert id and the status word; a JSONException is only
     * logged, so a partly filled object is still returned.
     */
    private JSONObject getRequest() {
        JSONObject request = new JSONObject();
        try {
            request.put("vin", getVin());
            request.put("id", fenceToUpdate.getId());
            request.put("status", newStatus);
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }

        return request;
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        // With no listener the reply is ignored completely, so the local store is not updated
        // either.
        if (enableAlertListener == null)
            return;

        try {
            AlertUpdatesResponse alertUpdatesResponse = LoganSquare.parse(response.toString(), AlertUpdatesResponse.class);
            int status = alertUpdatesResponse.getStatus();
            // Status 0 means success and 1 means a reported error; any other value produces no
            // callback.
            if (status == 0) {
                // The update runs in one transaction on the default instance, which is closed
                // before retrieveFenceListAndNotifyListener opens its own.
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // Reminders are matched by VIN and name rather than by id, and only the first
                // match is changed.
                if (alertType.equals("REMINDER_ALERT")) {
                    RealmQuery<AlertReminder> query = realm.where(AlertReminder.class)
                            .equalTo("vin", getVin())
                            .equalTo("name", fenceToUpdate.getName());
                    AlertReminder reminderProfile = query.findFirst();
                    if (reminderProfile != null) {
                        reminderProfile.setStatus(newStatus);
                        realm.insertOrUpdate(reminderProfile);
                    }
                } else {
                    // The raw Class cast lets one query serve both GeoFence and SpeedFence; here
                    // the match is by id alone.
                    RealmQuery<? extends AlertInterface> query = realm.where((Class) (
                            alertType.equalsIgnoreCase("GEOFENCING") ? GeoFence.class : SpeedFence.class))
                            .equalTo("id", fenceToUpdate.getId());

                    AlertInterface foundFence = query.findFirst();
                    if (foundFence != null) {
                        foundFence.setStatus(newStatus);
                        realm.insertOrUpdate((RealmObject) foundFence);
                    }
                }
                realm.commitTransaction();
                realm.close();
                retrieveFenceListAndNotifyListener();
            } else if (status == 1) {
                int code;
                String errorCode = alertUpdatesResponse.getErrorCode();

                // The server sends the error code as text, so "1042" becomes 1042; a null or empty
                // code falls back to the generic code.
                if (!TextUtils.isEmpty(errorCode))
                    code = Integer.valueOf(errorCode);
                else
                    code = Constants.ErrorCodes.GENERIC;

                enableAlertListener.onAlertEnablingFailed(code);
            }
        } catch (IOException e) {
            // A body that fails to parse is logged and reported with -1.
            MessageUtility.printStackTrace(e);
            enableAlertListener.onAlertEnablingFailed(-1);
        }
    }

    /**
     * Reads every alert of the same kind back from storage, so the listener gets the saved state
     * and not the list that was passed in.
     */
    private void retrieveFenceListAndNotifyListener() {
        if (enableAlertListener != null) {
            List<AlertInterface> fenceList = new ArrayList<>();
            if (alertType.equals("REMINDER_ALERT")) {
                List<AlertReminder> alertReminders = AlertUtil.getReminderProfilesFromDB();
                fenceList.addAll(alertReminders);
            } else {
                Realm realm = Realm.getDefaultInstance();
                // copyFromRealm detaches the results, so they stay usable after the instance is
                // closed on the next line.
                Collection<? extends AlertInterface> collection = realm.copyFromRealm(realm
                        .where((Class) (alertType.equalsIgnoreCase("GEOFENCING") ? GeoFence.class : SpeedFence.class))
                        .findAll());
                realm.close();

                fenceList.addAll(collection);
            }

            enableAlertListener.onAlertEnablingCompleted(fenceList);
        }
    }

    public void setEnableAlertListener(EnableAlertListener enableAlertListener) {
        this.enableAlertListener = enableAlertListener;
    }
}

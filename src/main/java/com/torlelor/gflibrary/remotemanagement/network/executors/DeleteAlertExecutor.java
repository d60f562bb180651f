/*
 * Deletes an alert on the server and, once the server confirms, removes the matching record from
 * the local Realm store. The alert type is fixed in the constructor and picks both the endpoint
 * and the local table. run takes the alert and sends a body made of its id and the VIN. Replies
 * are parsed by LoganSquare into AlertUpdatesResponse. Status 0 cleans up locally and then calls
 * onAlertDeletionSuccessful; failures reach onAlertDeletionFailed through a listener that must be
 * set before the reply arrives.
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
import com.torlelor.gflibrary.remotemanagement.interfaces.DeleteAlertListener;
import com.torlelor.gflibrary.remotemanagement.network.responses.AlertUpdatesResponse;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAlertExecutor extends UCLNetworkExecutor {

    private AlertInterface alertProfile;
    /**
     * Compared without regard to letter case, both when choosing the endpoint and during local
     * cleanup.
     */
    private String alertType;
    private DeleteAlertListener deleteAlertListener;

    public DeleteAlertExecutor(Context context, String alertType) {
        super(context);
        this.alertType = alertType;
    }

    public void run(AlertInterface alertProfile) {
        this.alertProfile = alertProfile;
        executeDeleteAlertRequest();
    }

    private void executeDeleteAlertRequest() {
        String url;
        // The GEOFENCING and SPEEDFENCING URLs take the VIN in their template. Every other type,
        // REMINDER_ALERT included, goes to deleteAlertReminder, whose URL is used unformatted.
        if (alertType.equalsIgnoreCase("GEOFENCING")) {
            url = EndpointManager.getInstance().getUrl("deleteGeofence");
            url = String.format(url, getVin());
        } else if (alertType.equalsIgnoreCase("SPEEDFENCING")) {
            url = EndpointManager.getInstance().getUrl("deleteSpeedfence");
            url = String.format(url, getVin());
        } else {
            url = EndpointManager.getInstance().getUrl("deleteAlertReminder");
        }
        GFJsonObjectRequest request = new GFJsonObjectRequest(
                url,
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
                        // A network error reports -1 and does not touch the local store, so the
                        // record stays in Realm.
                        if (deleteAlertListener != null) {
                            deleteAlertListener.onAlertDeletionFailed(-1);
                        }
                    }
                });
        request.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(request, getClass().getCanonicalName());
    }

    private JSONObject getRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The same id-and-VIN body is sent for every alert type; only the URL differs.
            jsonObject.put("id", alertProfile.getId());
            jsonObject.put("vin", getVin());
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return jsonObject;
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        // The listener is checked only once, here, so the calls below use it without checks of
        // their own.
        if (deleteAlertListener == null) {
            return;
        }
        try {
            AlertUpdatesResponse alertUpdatesResponse = LoganSquare.parse(response.toString(), AlertUpdatesResponse.class);
            int status = alertUpdatesResponse.getStatus();
            // Status 1 reports the server's errorCode, or 5000 when it is empty. Other statuses
            // give no callback; an unparsable body reports -1.
            switch (status) {
                case 0:
                    // remove the deleted alert from the local store as well
                    Realm realm = Realm.getDefaultInstance();
                    try {
                    realm.beginTransaction();
                    // Local cleanup ignores letter case. REMINDER_ALERT and GEOFENCING pick
                    // their own tables, and every other type is looked up as a SpeedFence.
                    if (alertType.equalsIgnoreCase("REMINDER_ALERT")) {
                        // Reminders are matched by VIN and name, and fences by VIN and id. If no
                        // record matches, nothing is deleted and success is still reported.
                        RealmObject realmObject = realm.where(AlertReminder.class).equalTo("vin", getVin()).equalTo("name", alertProfile.getName()).findFirst();
                        if (realmObject != null) {
                            realmObject.deleteFromRealm();
                        }
                    } else {
                        RealmObject realmObject;
                        if (alertType.equalsIgnoreCase("GEOFENCING")) {
                            realmObject = realm.where(GeoFence.class).equalTo("vin", getVin()).equalTo("id", alertProfile.getId()).findFirst();
                        } else {
                            realmObject = realm.where(SpeedFence.class).equalTo("vin", getVin()).equalTo("id", alertProfile.getId()).findFirst();
                        }
                        if (realmObject != null) {
                            realmObject.deleteFromRealm();
                        }
                    }
                    realm.commitTransaction();
                    } finally {
                        // If anything before the commit throws, this block cancels the open
                        // transaction and still closes the instance. The exception then leaves the
                        // method before the success callback, so no callback is made.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.close();
                    }
                    // Success is reported only after the commit and the close, so the listener
                    // sees a store without the deleted alert.
                    deleteAlertListener.onAlertDeletionSuccessful();
                    break;
                case 1:
                    String errorCode = alertUpdatesResponse.getErrorCode();
                    String errorDesc = alertUpdatesResponse.getErrorDescr();
                    // Example: an errorCode of "7" reports 7.
                    int happyFlowErrorCode = TextUtils.isEmpty(alertUpdatesResponse.getErrorCode()) ? Constants.ErrorCodes.GENERIC : Integer.valueOf(alertUpdatesResponse.getErrorCode());
                    deleteAlertListener.onAlertDeletionFailed(happyFlowErrorCode);
                    break;
            }
        } catch (IOException e) {
            MessageUtility.printStackTrace(e);
            // A body LoganSquare cannot parse reports -1, the same code as a network error.
            deleteAlertListener.onAlertDeletionFailed(-1);
        }

    }

    public void setDeleteAlertListener(DeleteAlertListener deleteAlertListener) {
        this.deleteAlertListener = deleteAlertListener;
    }
}

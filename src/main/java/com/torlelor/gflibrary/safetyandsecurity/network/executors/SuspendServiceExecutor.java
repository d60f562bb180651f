/*
 * Requests a suspension of the "stolen" emergency service for a given duration, using a PIN token
 * supplied at construction. run() POSTs the vin, pinToken and duration. On status 0, the first
 * "stolen" EmergencyContact in Realm is marked suspended with the server's endDate, and the
 * listener receives the contacts that are not for the lock screen. A network error reports 0, a
 * null response or one without endDate reports -1, and a non-zero status reports the server's
 * errorCode, or GENERIC if there is none.
 */
package com.torlelor.gflibrary.safetyandsecurity.network.executors;

import android.content.Context;

import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.SuspendSVTListener;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.Realm;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SuspendServiceExecutor extends UCLNetworkExecutor {

    private SuspendSVTListener suspendSVTListener;
    /**
     * Sent unchanged as the "duration" field; no range check is done here.
     */
    private int duration;
    /**
     * Sent as "pinToken" in the body; it is kept for the life of the instance and reused if run()
     * is called again.
     */
    private String jwtToken;


    public SuspendServiceExecutor(Context context, int duration, String jwtToken) {
        super(context);
        this.duration = duration;
        this.jwtToken = jwtToken;
    }

    public void run() {
        executeRequest();
    }

    private void executeRequest() {
        String url = EndpointManager.getInstance().getUrl("suspendSVT");
        GFJsonObjectRequest suspendService = new GFJsonObjectRequest(Request.Method.POST, url, getRequest(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseSuspendServiceRespond(response);

                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // notify the ui for error
                if (suspendSVTListener != null) {
                    // Transport failures use code 0, unlike the -1 used for a null or incomplete
                    // response, so callers can tell the two apart.
                    suspendSVTListener.onFailedSuspension(0);
                }
            }
        });
        suspendService.setHeaders(getHeaders());
        suspendService.setRefreshTokenDisabled();
        SecureRequestManager.getInstance().addToRequestQueue(suspendService, getClass().getCanonicalName());

    }

    private JSONObject getRequest() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vin", getVin());
            jsonObject.put("pinToken", jwtToken);
            jsonObject.put("duration", duration);

        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return jsonObject;
    }

    public void setListener(SuspendSVTListener suspendListener) {
        suspendSVTListener = suspendListener;
    }

    public void parseSuspendServiceRespond(JSONObject message) {
        if (suspendSVTListener == null) {
            notifyListenerOnError(-1);
        }

        if (message == null) {
            notifyListenerOnError(-1);
            return;
        }

        int status = message.optInt("status", -1);
        // Only status 0 is success; a missing status defaults to -1 and goes to the error branch.
        if (status == 0) {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                EmergencyContact emergencyContact =
                        realm.where(EmergencyContact.class).equalTo("emergencyType", "stolen").findFirst();
                if (emergencyContact != null) {
                    emergencyContact.setSuspended(true);
                    // getString throws JSONException when endDate is absent, which sends control
                    // to the catch, where the update is rolled back and -1 is reported instead of
                    // success.
                    emergencyContact.setSuspensionDate(message.getString("endDate"));
                    realm.insertOrUpdate(emergencyContact);
                }
                realm.commitTransaction();
                // Called after the commit, so the list read back includes the new suspension; it
                // opens its own Realm instance while this one is still open.
                notifyListenerOnSuccess(getEmergencyContactList());


            } catch (JSONException e) {
                MessageUtility.printStackTrace(e);
                // Discards the partial update so that no contact is left marked suspended without
                // an end date.
                realm.cancelTransaction();
                notifyListenerOnError(-1);
            } finally {
                realm.close();
            }

        } else {
            // Server errors pass errorCode through, or GENERIC when that field is missing.
            notifyListenerOnError(message.optInt("errorCode", Constants.ErrorCodes.GENERIC));
        }

    }

    private void notifyListenerOnError(int error) {
        if (suspendSVTListener != null) {
            suspendSVTListener.onFailedSuspension(error);
        }
    }

    private void notifyListenerOnSuccess(List<EmergencyContact> emergencyContacts) {
        if (suspendSVTListener != null) {
            suspendSVTListener.onSuccessSuspension(emergencyContacts);
        }
    }


    private List<EmergencyContact> getEmergencyContactList() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Excludes lock-screen contacts and sorts by importance; copyFromRealm detaches the
            // rows so they stay readable after close.
            return realm.copyFromRealm(realm.where(EmergencyContact.class)
                    .equalTo("isForLockScreen", false).findAll().sort("importance"));
        } finally {
            realm.close();
        }
    }
}

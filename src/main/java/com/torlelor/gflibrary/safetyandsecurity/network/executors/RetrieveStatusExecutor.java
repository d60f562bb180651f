/*
 * Asks the server for the current suspension state of the "stolen" emergency service and mirrors
 * it into Realm. run() sends a PUT whose body carries only the vin. The response handler updates
 * the first EmergencyContact whose emergencyType is "stolen", then gives the listener the contacts
 * that are not for the lock screen. Network errors and a null response report -1, and a non-zero
 * status reports the server's errorCode, or GENERIC if there is none.
 */
package com.torlelor.gflibrary.safetyandsecurity.network.executors;

import android.content.Context;

import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.RetrieveSVTListener;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.Realm;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveStatusExecutor extends UCLNetworkExecutor {


    /**
     * Optional: the success and failure callbacks are skipped when it is null.
     */
    private RetrieveSVTListener retrieveServiceStatus;

    public RetrieveStatusExecutor(Context context) {
        super(context);
    }

    public void run() {
        String url = EndpointManager.getInstance().getUrl("retrieveSVT");
        GFJsonObjectRequest retriveSVTRequest = new GFJsonObjectRequest(Request.Method.PUT, url, getRequest(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseRetrieveStatusResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyListenerOnError(-1);
            }
        });
        retriveSVTRequest.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(retriveSVTRequest, getClass().getCanonicalName());
    }

    private JSONObject getRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vin", getVin());

        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return jsonObject;
    }


    private void parseRetrieveStatusResponse(JSONObject message) {

        if (message == null) {
            notifyListenerOnError(-1);
            return;
        }

        // Only an explicit status of 0 counts as success; a missing status defaults to -1 and
        // takes the error path.
        int status = message.optInt("status", -1);
        if (status == 0) {

            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();

                EmergencyContact emergencyContact =
                        realm.where(EmergencyContact.class).equalTo("emergencyType", "stolen").findFirst();
                if (emergencyContact != null) {
                    // Missing fields fall back to not suspended and an empty end date, so a
                    // success response without them clears the stored suspension.
                    emergencyContact.setSuspended(message.optBoolean("suspensionStatus", false));
                    String endDate = message.optString("endDate", "");
                    emergencyContact.setSuspensionDate(endDate);
                    realm.insertOrUpdate(emergencyContact);
                }

                realm.commitTransaction();
            } finally {
                // A transaction is open here only if something in the try threw before the commit;
                // cancelling it discards the partial change before the Realm is closed.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
            notifyListenerOnSuccess();
        } else {
            // Server errors pass errorCode through, or GENERIC when that field is absent.
            notifyListenerOnError(message.optInt("errorCode", Constants.ErrorCodes.GENERIC));
        }


    }


    /**
     * Sets the listener.
     *
     * @param retrieveListener the listener
     */
    public void setListener(RetrieveSVTListener retrieveListener) {
        this.retrieveServiceStatus = retrieveListener;

    }

    /**
     * Notify success.
     */
    private void notifyListenerOnSuccess() {
        if (retrieveServiceStatus != null) {
            // The list is read back from Realm after the write, so it reflects the updated
            // suspension state.
            retrieveServiceStatus.onSuccessRetrieveStatus(getEmergencyContacts());
        }
    }

    /**
     * Notify error.
     *
     * @param error the error
     */
    private void notifyListenerOnError(int error) {
        if (retrieveServiceStatus != null) {
            retrieveServiceStatus.onFailedRetrieveStatus(error);
        }
    }

    /**
     * Gets the emergency contacts that are not meant for the lock screen.
     *
     * @return the contacts sorted by importance
     */
    private List<EmergencyContact> getEmergencyContacts() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Lock-screen contacts are excluded. copyFromRealm detaches the rows so they survive
            // the close in finally, and the sort orders them by ascending importance.
            return realm.copyFromRealm(realm.where(EmergencyContact.class)
                    .equalTo("isForLockScreen", false).findAll().sort("importance"));
        } finally {
            realm.close();
        }
    }
}

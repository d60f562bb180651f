/*
 * Ends an active suspension of the "stolen" emergency service. run() sends a DELETE carrying the
 * vin and the PIN token given at construction. On status 0 it clears the suspended flag and the
 * suspension date of the first "stolen" EmergencyContact in Realm, then hands the listener the
 * contacts that are not for the lock screen. Network errors and a null response report -1, and a
 * non-zero status reports the server's errorCode, or GENERIC if there is none.
 */
package com.torlelor.gflibrary.safetyandsecurity.network.executors;

import android.content.Context;

import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.TerminateSVTListener;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.Realm;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminateServiceExecutor extends UCLNetworkExecutor {

    private TerminateSVTListener terminateSVTListener;
    /**
     * Sent as pinToken; it is held for the life of the instance, so repeated run() calls reuse the
     * same token.
     */
    private String jwtToken;


    public TerminateServiceExecutor(Context context, String jwtToken) {
        super(context);
        this.jwtToken = jwtToken;
    }

    public void run() {

        executeRequest();
    }

    private void executeRequest() {

        String url = EndpointManager.getInstance().getUrl("terminateSVT");
        // The body goes with a DELETE, so the vin and pinToken travel in the payload; the URL is
        // used as returned, with nothing filled in.
        GFJsonObjectRequest terminateService = new GFJsonObjectRequest(Request.Method.DELETE, url, getRequest(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseTerminateResponse(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // notify ui for error

                notifyListnerOnError(-1);

            }
        });
        terminateService.setHeaders(getHeaders());
        terminateService.setRefreshTokenDisabled();
        SecureRequestManager.getInstance().addToRequestQueue(terminateService, getClass().getCanonicalName());

    }

    // Request body holds the vin and the pinToken
    private JSONObject getRequest() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vin", getVin());
            jsonObject.put("pinToken", jwtToken);

        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return jsonObject;
    }

    public void setListener(TerminateSVTListener terminateListener) {
        terminateSVTListener = terminateListener;
    }

    private void parseTerminateResponse(JSONObject message) {


        if (message == null) {
            notifyListnerOnError(-1);
            return;
        }

        int status = message.optInt("status", -1);
        // Only an explicit 0 is success; an absent status defaults to -1 and is reported as an
        // error.
        if (status == 0) {
            // Should we Delete the SVT contact From realm instead of just updating it to suspention false and date

            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            EmergencyContact emergencyContact =
                    realm.where(EmergencyContact.class).equalTo("emergencyType", "stolen").findFirst();
            // Only the first "stolen" contact is updated. If there is none, success is still reported.
            if (emergencyContact != null) {
                emergencyContact.setSuspended(false);
                // Stores null here, whereas the status refresh stores an empty string when endDate
                // is missing.
                emergencyContact.setSuspensionDate(null);
                realm.insertOrUpdate(emergencyContact);
                realm.commitTransaction();
            } else {
                // Nothing was changed, so the transaction is cancelled rather than committed
                // before the Realm is closed.
                realm.cancelTransaction();
            }
            realm.close();
            // Runs after the Realm is closed; the listener gets a fresh read, so the cleared
            // suspension shows in the list.
            notifyListenerOnsuccess();
        } else {

            notifyListnerOnError(message.optInt("errorCode", Constants.ErrorCodes.GENERIC));
        }


    }

    private void notifyListenerOnsuccess() {
        if (terminateSVTListener != null) {
            terminateSVTListener.onSuccessTerminate(emergencyContactList());
        }
    }

    private List<EmergencyContact> emergencyContactList() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Excludes lock-screen contacts and sorts by ascending importance; copyFromRealm
            // detaches the rows so they stay usable after close.
            return realm.copyFromRealm(realm.where(EmergencyContact.class)
                    .equalTo("isForLockScreen", false).findAll().sort("importance"));
        } finally {
            realm.close();
        }
    }



    /**
     * Public, unlike the success notifier; it does nothing when no listener is set.
     */
    public void notifyListnerOnError(int error) {
        if (terminateSVTListener != null) {
            terminateSVTListener.onFailedTerminate(error);
        }
    }


}

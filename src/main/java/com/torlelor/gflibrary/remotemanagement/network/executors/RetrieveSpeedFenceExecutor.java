/*
 * Keeps a local Realm copy of a vehicle's speed fences and reports it to a
 * RetrieveAlertProfileListener under the "SPEEDFENCING" tag. run downloads when forced or when
 * Util's 24-hour check passes on this account's stored download time; otherwise it reads the
 * stored list. On status 0, each entry is parsed with LoganSquare, every stored speed fence for
 * the current VIN is replaced, the download time is recorded, and the listener gets a detached
 * copy read back from Realm. A non-zero status or a transport error goes to
 * onAlertProfileRetrieveFailed.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;

import com.torlelor.common.gfmodels.SpeedFence;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.common.util.Utils;
import com.torlelor.gflibrary.remotemanagement.interfaces.RetrieveAlertProfileListener;
import com.torlelor.gflibrary.utils.Constants;
import com.torlelor.gflibrary.utils.Util;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.securepreferences.SecurePreferences;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveSpeedFenceExecutor extends UCLNetworkExecutor {

    private RetrieveAlertProfileListener retrieveAlertProfileListener;

    private String successfulResponse = "";

    public RetrieveSpeedFenceExecutor(Context context) {
        super(context);
    }

    public void run(boolean forceDownload) {
        successfulResponse = Utils.loadFromFile(getContext(), "Mock/speedfences.json");
        // The timestamp key includes getFiatId, so each account keeps its own download time; 0 is
        // read when none has been saved.
        if (Util.isDatePassed24Hours(SecurePreferencesHelper.getInstance().getSecurePrefs().getLong(getFiatId() + "_speedFenceLastDownloadDate", 0)) || forceDownload) {
            executeRetrieveSpeedFenceRequest();
        } else {
            retrieveFenceListAndNotifyListener();
        }
    }

    private void executeRetrieveSpeedFenceRequest() {
        String url = EndpointManager.getInstance().getUrl("retrieveSpeedfences");

        GFJsonObjectRequest speedFenceRequest = new GFJsonObjectRequest(
                Request.Method.GET,
                String.format(url, getVin()),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status;
                        if (response != null) {
                            // A null body or a missing "status" counts as GENERIC, so only an
                            // explicit 0 is success.
                            status = response.optInt("status", Constants.ErrorCodes.GENERIC);
                        } else {
                            status = Constants.ErrorCodes.GENERIC;
                        }

                        if (status == 0) {
                            parseResponseAndSaveToRealm(response);
                            retrieveFenceListAndNotifyListener();
                        } else {
                            if (retrieveAlertProfileListener != null) {
                                if (response != null) {
                                    // The server's "errorCode" replaces the status when present.
                                    status = response.optInt("errorCode", status);
                                }
                                retrieveAlertProfileListener.onAlertProfileRetrieveFailed(
                                        "SPEEDFENCING",
                                        status);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (retrieveAlertProfileListener != null) {
                    // Transport failures always report GENERIC.
                    retrieveAlertProfileListener.onAlertProfileRetrieveFailed(
                            "SPEEDFENCING",
                            Constants.ErrorCodes.GENERIC);
                }
            }
        }
        );

        speedFenceRequest.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(speedFenceRequest, getClass().getCanonicalName());
    }

    private void executeDummyRetrieveFenceRequestResponse() {
        try {
            JSONObject response = new JSONObject(successfulResponse);
            parseResponseAndSaveToRealm(response);
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
    }

    private void parseResponseAndSaveToRealm(JSONObject response) {
        // Without a "speedfences" array nothing is stored and no timestamp is written.
        JSONArray jsonArray = response.optJSONArray("speedfences");
        if (jsonArray != null) {
            List<SpeedFence> speedFenceList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Both exceptions are caught inside the loop, so a bad entry is logged and
                    // skipped while the rest are still parsed.
                    SpeedFence speedFence = LoganSquare.parse(jsonArray.getJSONObject(i).toString(), SpeedFence.class);
                    // The VIN is set here because both the delete and the read filter stored
                    // fences by "vin".
                    speedFence.setVin(getVin());
                    speedFenceList.add(speedFence);
                } catch (JSONException e) {
                    MessageUtility.printStackTrace(e);
                } catch (IOException e) {
                    MessageUtility.printStackTrace(e);
                }
            }

            Realm realm = Realm.getDefaultInstance();
            try {
                // Delete and insert share one transaction, so the old set for this VIN is swapped
                // for the new one in a single commit; an empty list clears it.
                realm.beginTransaction();
                RealmResults<SpeedFence> speedFenceRealmResults = realm.where(SpeedFence.class).equalTo("vin", getVin()).findAll();
                speedFenceRealmResults.deleteAllFromRealm();

                realm.insertOrUpdate(speedFenceList);
                realm.commitTransaction();
            } finally {
                // The transaction is still open only if an exception came before the commit; it is
                // cancelled so the realm can be closed, and the exception then skips the timestamp
                // write.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }

            SecurePreferences.Editor pref =
                    SecurePreferencesHelper.getInstance().getSecurePrefs().edit();
            pref.putLong(getFiatId() + "_speedFenceLastDownloadDate", System.currentTimeMillis());
            pref.commit();
        }
    }

    private void retrieveFenceListAndNotifyListener() {
        if (retrieveAlertProfileListener != null) {
            Realm realm = Realm.getDefaultInstance();
            List<SpeedFence> speedFenceList;
            try {
                RealmQuery<SpeedFence> query = realm.where(SpeedFence.class);
                query.equalTo("vin", getVin());
                // The results are copied before close, because objects tied to a closed Realm
                // cannot be read.
                speedFenceList = realm.copyFromRealm(query.findAll());
            } finally {
                realm.close();
            }
            retrieveAlertProfileListener.onAlertProfileRetrieved("SPEEDFENCING", (ArrayList<SpeedFence>) speedFenceList);
        }
    }

    public void setRetrieveAlertProfileListener(RetrieveAlertProfileListener retrieveAlertProfileListener) {
        this.retrieveAlertProfileListener = retrieveAlertProfileListener;
    }

    public void setSuccessfulResponse(String successfulResponse) {
        this.successfulResponse = successfulResponse;
    }
}

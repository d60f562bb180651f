/*
 * Fetches the reminder alert profile of the current vehicle, saves it in the Realm store and gives
 * the listener every reminder profile that is stored at that point. run queues a request with no
 * body to a URL filled with the VIN, and the reply is parsed by
 * parseLastEventResponseAndNotifyListener. Types, e-mails and days are read from JSON arrays into
 * Realm string lists. A profile is saved only when all three arrays are present, but the listener
 * is still notified on status 0 either way. Failures report the server's errorCode, the status, -1
 * or the generic code, depending on where they occur.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;

import com.torlelor.common.gfmodels.AlertReminder;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.RealmString;
import com.torlelor.gflibrary.remotemanagement.interfaces.RetrieveAlertProfileListener;
import com.torlelor.gflibrary.remotemanagement.utils.AlertUtil;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveAlertReminderExecutor extends UCLNetworkExecutor {

    private RetrieveAlertProfileListener retrieveAlertProfileListener;

    public RetrieveAlertReminderExecutor(Context context) {
        super(context);
    }

    public void run() {
        executeRequest();
    }

    private void executeRequest() {
        String url = EndpointManager.getInstance().getUrl("getAlertReminder");
        // A null body is passed, so only the VIN in the URL identifies what to fetch.
        GFJsonObjectRequest jsonObjectRequest = new GFJsonObjectRequest(String.format(url,getVin()),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseLastEventResponseAndNotifyListener(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors report the generic code here rather than -1.
                        if (retrieveAlertProfileListener != null)
                            retrieveAlertProfileListener.onAlertProfileRetrieveFailed("REMINDER_ALERT", Constants.ErrorCodes.GENERIC);
                    }
                });
        jsonObjectRequest.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(jsonObjectRequest, this.getClass().getCanonicalName());
    }

    private void parseLastEventResponseAndNotifyListener(JSONObject response) {
        // A missing or non-numeric status becomes -1, which takes the failure branch; with no
        // errorCode, -1 is then reported.
        int status = response.optInt("status", -1);
        if (status == 0) {
            AlertReminder alertReminder = new AlertReminder();
            RealmList<RealmString> reminderTypes;
            RealmList<RealmString> mails;
            RealmList<RealmString> days;

            // Each list starts empty, so an array that is present but empty still gives an empty
            // list.
            reminderTypes = new RealmList<>();
            mails = new RealmList<>();
            days = new RealmList<>();

            try {
                JSONArray types = response.optJSONArray("types");
                if (types != null) {
                    for (int i = 0; i < types.length(); i++) {
                        // getString turns a non-string element into text, so a number 3 is stored
                        // as "3".
                        String type = types.getString(i);
                        reminderTypes.add(new RealmString(type));
                    }
                }

                JSONArray emails = response.optJSONArray("emails");
                if (emails != null) {
                    for (int i = 0; i < emails.length(); i++) {
                        String email = emails.getString(i);
                        mails.add(new RealmString(email));
                    }
                }

                JSONArray daysRes = response.optJSONArray("days");
                if (daysRes != null) {
                    for (int i = 0; i < daysRes.length(); i++) {
                        String day = daysRes.getString(i);
                        days.add(new RealmString(day));
                    }
                }

                // All three arrays must be present; if any one is missing nothing is stored, and
                // the listener below gets only the profiles saved earlier.
                if (types != null && emails != null && daysRes != null) {
                    alertReminder.setReminderTypes(reminderTypes);
                    alertReminder.setEmails(mails);
                    alertReminder.setDays(days);
                    // getString throws when name or alert_status is absent. The catch below then
                    // logs the error and reports a failure: nothing is saved.
                    alertReminder.setName(response.getString("name"));
                    alertReminder.setStatus(response.getString("alert_status"));
                    // The VIN comes from the executor and not from the reply; EnableAlertExecutor
                    // later finds this record by VIN and name.
                    alertReminder.setVin(getVin());

                    // The write happens in one transaction on the default instance, which is
                    // closed before AlertUtil reads the profiles back.
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    realm.insertOrUpdate(alertReminder);
                    realm.commitTransaction();
                    realm.close();
                }

                if (retrieveAlertProfileListener != null)
                    retrieveAlertProfileListener.onAlertProfileRetrieved("REMINDER_ALERT", AlertUtil.getReminderProfilesFromDB());

            } catch (JSONException e) {
                MessageUtility.printStackTrace(e);
                if (retrieveAlertProfileListener != null)
                    retrieveAlertProfileListener.onAlertProfileRetrieveFailed("REMINDER_ALERT", -1);
            }
        } else {
            if (retrieveAlertProfileListener != null) {
                // The server's errorCode is used when present; otherwise the status itself is
                // reported, so status 2 with no errorCode gives 2.
                retrieveAlertProfileListener.onAlertProfileRetrieveFailed("REMINDER_ALERT", response.optInt("errorCode", status));
            }
        }
    }

    public void setRetrieveAlertProfileListener(RetrieveAlertProfileListener retrieveAlertProfileListener) {
        this.retrieveAlertProfileListener = retrieveAlertProfileListener;
    }
}

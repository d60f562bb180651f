/*
 * Sends an alert reminder to the "setAlertReminder" endpoint and reports the outcome to a
 * CreateFenceListener. The first constructor builds a new reminder from the user's selections, and
 * the second toggles the on/off status of an existing AlertReminder. run builds the JSON body
 * through getRequest, adds headers and queues a GFJsonObjectRequest on SecureRequestManager. A
 * success response with status 0 saves the reminder into the default Realm before calling back.
 * getRequest also fills the alertReminder field, so it must run before the response arrives for
 * the new reminder to be saved.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;
import android.text.TextUtils;

import com.torlelor.common.gfmodels.AlertReminder;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.RealmString;
import com.torlelor.gflibrary.remotemanagement.interfaces.CreateFenceListener;
import com.torlelor.gflibrary.remotemanagement.models.DayReminder;
import com.torlelor.gflibrary.remotemanagement.models.ItemReminder;
import com.torlelor.gflibrary.remotemanagement.network.responses.AlertUpdatesResponse;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetAlertReminderExecutor extends UCLNetworkExecutor {

    /**
     * Optional callback; while it is null, network errors and parsed responses are dropped without
     * any notification.
     */
    private CreateFenceListener createFenceListener;
    private String reminderName;
    private List<ItemReminder> reminderList;
    private List<DayReminder> daysReminderList;
    private String email1;
    private String email2;
    private boolean isEnabled;
    /**
     * Either given by the second constructor or built by getRequest; it is the object written to
     * Realm on success.
     */
    private AlertReminder alertReminder;

    /**
     * The lists and emails are only read later in getRequest; both lists must be non-null by then,
     * since a for-each over null throws.
     */
    public SetAlertReminderExecutor(Context context, String reminderName, List<ItemReminder> reminderList, List<DayReminder> daysReminderList, String email1, String email2, boolean isEnabled) {
        super(context);
        this.reminderName = reminderName;
        this.reminderList = reminderList;
        this.daysReminderList = daysReminderList;
        this.email1 = email1;
        this.email2 = email2;
        this.isEnabled = isEnabled;
    }

    /**
     * Flips the status of the passed object in place: "on" becomes "off", and any other value,
     * such as "off", becomes "on". getStatus must not return null here.
     */
    public SetAlertReminderExecutor(Context context, AlertReminder alertReminder){
        super(context);
        this.alertReminder = alertReminder;
        String status = (alertReminder.getStatus().equals("on")) ? "off":"on";
        this.alertReminder.setStatus(status);
    }

    public void run() {
        setAlertReminderRequest();
    }

    private void setAlertReminderRequest() {
        String url = EndpointManager.getInstance().getUrl("setAlertReminder");
        GFJsonObjectRequest request = new GFJsonObjectRequest(url , getRequest() , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponseAndNotifyListener(response);
            }
        } , new Response.ErrorListener() {
            // Transport failures such as timeouts report -1, which keeps them apart from codes the
            // server sends back.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (createFenceListener != null) {
                    createFenceListener.onFenceCreationFailed(-1);
                }
            }
        });
        request.setHeaders(getHeaders());

        // The request is tagged with this class's canonical name in the shared queue.
        SecureRequestManager.getInstance().addToRequestQueue(request, getClass().getCanonicalName());
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        if (createFenceListener == null) {
            return;
        }
        try {
            AlertUpdatesResponse result = LoganSquare.parse(response.toString(), AlertUpdatesResponse.class);
            // Status 0 is success and 1 is failure; any other status sends no callback at all.
            switch(result.getStatus()){
                case 0:
                    if (createFenceListener != null) {
                        if(alertReminder != null){
                            // If insertOrUpdate throws before commit, the finally block sees the
                            // open transaction and cancels it before closing the Realm.
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                realm.beginTransaction();
                                realm.insertOrUpdate(alertReminder);
                                realm.commitTransaction();
                            } finally {
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.close();
                            }
                        }
                        createFenceListener.onFenceCreated();
                    }
                    break;
                case 1:
                    // A server code such as "42" becomes 42; an empty or null code keeps the
                    // generic error code.
                    int code = Constants.ErrorCodes.GENERIC;
                    String error = result.getErrorCode();
                    String errorDescription = result.getErrorDescr();

                    if (!TextUtils.isEmpty(result.getErrorCode())) {
                        code = Integer.valueOf(result.getErrorCode());
                    }
                    createFenceListener.onFenceCreationFailed(code);
            }
        } catch (IOException e) {
            MessageUtility.printStackTrace(e);
            createFenceListener.onFenceCreationFailed(Constants.ErrorCodes.GENERIC);
        }
    }

    /**
     * An existing reminder is serialized as it is; otherwise the JSON body and a matching
     * AlertReminder are built together from the same checked items, days and non-empty emails.
     */
    private JSONObject getRequest(){
        if(alertReminder != null){
            return alertReminder.toJsonObject();
        }else {
            JSONObject params = new JSONObject();
            try {
                AlertReminder alertReminder = new AlertReminder();
                RealmList<RealmString> reminderTypes = new RealmList<>();
                RealmList<RealmString> emailList = new RealmList<>();
                RealmList<RealmString> days = new RealmList<>();

                JSONArray reminderRequest = new JSONArray();
                for (ItemReminder item : reminderList) {
                    if (item.isChecked()) {
                        reminderRequest.put(item.getId());
                        reminderTypes.add(new RealmString(item.getId()));
                    }
                }

                JSONArray emailsRequest = new JSONArray();
                // Blank emails are skipped, so with email1 empty and email2 set, the "emails"
                // array holds only email2.
                if (!TextUtils.isEmpty(email1)) {
                    emailsRequest.put(email1);
                    emailList.add(new RealmString(email1));
                }
                if (!TextUtils.isEmpty(email2)) {
                    emailsRequest.put(email2);
                    emailList.add(new RealmString((email2)));
                }

                JSONArray daysRequest = new JSONArray();
                for (DayReminder day : daysReminderList) {
                    if (day.isChecked()) {
                        daysRequest.put(day.getId());
                        days.add(new RealmString(day.getId()));
                    }
                }
                // Both the body and the model take their VIN from getVin, so the record saved on
                // success matches what was sent.
                params.put("vin", getVin());
                params.put("types", reminderRequest);
                params.put("name", reminderName);
                params.put("emails", emailsRequest);
                params.put("days", daysRequest);
                params.put("alert_status", isEnabled ? "on" : "off");

                alertReminder.setReminderTypes(reminderTypes);
                alertReminder.setName(reminderName);
                alertReminder.setEmails(emailList);
                alertReminder.setDays(days);
                alertReminder.setStatus(isEnabled ? "on" : "off");
                alertReminder.setVin(getVin());
                // Set only when every put succeeds; after a JSONException the field stays null and
                // a partly filled body is still sent.
                this.alertReminder = alertReminder;
            } catch (JSONException e) {
                MessageUtility.printStackTrace(e);
            }
            return params;
        }
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Adds nothing to the parent's headers.
        return super.getHeaders();
    }

    /**
     * Must be called before run for the result to reach the caller.
     */
    public void setCreateFenceListener(CreateFenceListener createFenceListener) {
        this.createFenceListener = createFenceListener;
    }
}

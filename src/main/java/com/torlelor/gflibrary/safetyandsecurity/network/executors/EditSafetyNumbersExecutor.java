/*
 * Sends one edit of a personal safety number to the backend and, when the backend accepts it,
 * writes the edit into the local Realm store. The caller builds it with the contact list, the
 * index being edited and the new prefix and number, sets a listener, then calls run. The request
 * carries the vin, the fiat id and every contact under its JSON key, with the edited slot replaced
 * by the new values. parseResponseAndNotifyListener handles the reply: status 0 updates the list
 * inside a Realm transaction and reports success, and any other status or a network error reports
 * an error while the list is left untouched.
 */
package com.torlelor.gflibrary.safetyandsecurity.network.executors;

import android.content.Context;
import android.os.Handler;

import com.torlelor.common.gfmodels.PersonalContact;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.Utils;
import com.torlelor.gflibrary.safetyandsecurity.SafetyAndSecurityActivity;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.EditSafetyNumbersListener;
import com.torlelor.gflibrary.safetyandsecurity.network.response.EditSafetyNumbersResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSafetyNumbersExecutor extends UCLNetworkExecutor {

    /**
     * The caller's own list, held by reference: the success path changes the element at
     * editPosition in place.
     */
    private List<PersonalContact> contactsList;
    private EditSafetyNumbersListener editSafetyNumbersListener;
    /**
     * Must be a valid index on success, because get(editPosition) is called with no bounds check;
     * an out-of-range value only makes the request send every contact unchanged.
     */
    private int editPosition;
    private String newPrefix;
    private String newNumber;

    public EditSafetyNumbersExecutor(Context context, List<PersonalContact> personalContacts, int editPosition, String prefix, String number) {
        super(context);
        contactsList = personalContacts;
        this.editPosition = editPosition;
        newPrefix = prefix;
        newNumber = number;
    }

    /**
     * Set the listener before calling this, because a reply that arrives while no listener is set
     * is dropped without touching Realm.
     */
    public void run() {
        executeRequest();
    }

    private void executeRequest() {
        String url = EndpointManager.getInstance().getUrl("editSafetyNumbers");

        // The body is built once here; the error callback reports failure with the unchanged list
        // and index.
        GFJsonObjectRequest request = new GFJsonObjectRequest(url, getRequestFromContactsList(), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                parseResponseAndNotifyListener(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (editSafetyNumbersListener != null) {
                    editSafetyNumbersListener.onSafetyNumbersEditingError(contactsList, editPosition);
                }
            }
        });

        request.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(request, getClass().getCanonicalName());
    }

    private void parseResponseAndNotifyListener(JSONObject jsonResponseData) {
        // With no listener the reply is not parsed, so an edit the backend accepted is never
        // written to Realm.
        if (editSafetyNumbersListener == null) {
            return;
        }

        try {
            EditSafetyNumbersResponse response = LoganSquare
                    .parse(jsonResponseData.toString(),
                            EditSafetyNumbersResponse.class);

            // Only status 0 counts as success; status 1 and any other value reach the same error
            // callback.
            switch (response.getStatus()) {
                case 0:

                    Realm realm=Realm.getDefaultInstance();
                    try {
                    // The transaction covers the field changes and insertOrUpdate; the finally
                    // block cancels it if anything throws before commit, and always closes the
                    // Realm.
                    realm.beginTransaction();

                    contactsList.get(editPosition).setPrefixNumber(newPrefix);
                    contactsList.get(editPosition).setNumber(newNumber);
                    // Full number is prefix, a space, then number; for example, prefix +39 and
                    // number 3331234 give "+39 3331234".
                    contactsList.get(editPosition).setFullNumber(newPrefix+ " "+newNumber);
                    realm.insertOrUpdate(contactsList);
                    realm.commitTransaction();
                    } finally {
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.close();
                    }

                    // Runs after the Realm is closed, passing the same list that now holds the new
                    // values.
                    editSafetyNumbersListener.onSafetyNumbersEdited(contactsList,editPosition);
                    break;
                case 1:
                    int errorCode=response.getErrorCode();
                    String errorDescription=response.getErrorDescr();

                    editSafetyNumbersListener.onSafetyNumbersEditingError(contactsList, editPosition);
                    break;
                default:
                    editSafetyNumbersListener.onSafetyNumbersEditingError(contactsList, editPosition);
                    break;
            }
        } catch (IOException e) {
            // A parse failure is only logged, and the listener receives no callback at all.
            MessageUtility.printStackTrace(e);
        }
    }

    /**
     * Builds {vin, fiatid, jsonKey: {pre, num}, ...}. With three contacts and editPosition 1,
     * entries 0 and 2 keep their stored values and entry 1 gets the new ones. A null or empty list
     * yields only vin and fiatid, a repeated JSON key overwrites the earlier entry, and a
     * JSONException returns whatever was built so far.
     */
    private JSONObject getRequestFromContactsList() {
        JSONObject requestData = new JSONObject();
        JSONObject preNum;

        try {
            requestData = new JSONObject();

            requestData.put("vin", getVin());
            requestData.put("fiatid", getFiatId());

            if (contactsList!=null && !contactsList.isEmpty()){
                for (int i=0;i<contactsList.size();i++){
                    String prefix;
                    String pNum;
                    PersonalContact personalContact=contactsList.get(i);

                    if (i==editPosition){
                        prefix=newPrefix;
                        pNum=newNumber;
                    }else {
                        prefix=personalContact.getPrefixNumber();
                        pNum=personalContact.getNumber();
                    }

                    preNum=new JSONObject();
                    preNum.put("pre",prefix);
                    preNum.put("num",pNum);

                    requestData.put(personalContact.getJsonKey(), preNum);
                }
            }

        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return requestData;
    }

    public void setEditSafetyNumbersListener(EditSafetyNumbersListener editSafetyNumbersListener) {
        this.editSafetyNumbersListener = editSafetyNumbersListener;
    }

    /**
     * After two seconds, switches to the UI thread of the hosting SafetyAndSecurityActivity and
     * feeds a mock success JSON through the normal parse path. The context must be that activity,
     * and the calling thread needs a Looper for new Handler().
     */
    private void executeDummyRequestResponse() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ((SafetyAndSecurityActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String successfulJsonResponse = Utils
                                    .loadFromFile(getContext(), "Mock/generic_successful_response.json");
                            String
                                    failedJsonResponse = Utils.loadFromFile(getContext(), "Mock/generic_failed_response.json");

                            JSONObject jsonResponseData = new JSONObject(successfulJsonResponse);
                            parseResponseAndNotifyListener(jsonResponseData);
                        } catch (JSONException e) {
                            MessageUtility.printStackTrace(e);
                        }
                    }
                });
            }
        };

        Handler handler = new Handler();
        handler.postDelayed(runnable, 2 * 1000);
    }

}

/*
 * Loads up to three personal safety contacts, reporting cached data first and fresh server data
 * afterwards. run() hands the listener the PersonalContact rows Realm already holds, flagged as
 * not new, and then queues a request to the retrieveSafetyNumbers URL with getVin() filled in. A
 * good response is parsed under the num1, num2 and num3 keys, written to Realm with a download
 * timestamp, and the listener then gets the Realm contents again, flagged as new data. Failures,
 * once retries run out, report an error code together with the cached list.
 */
package com.torlelor.gflibrary.safetyandsecurity.network.executors;

import android.content.Context;

import com.torlelor.common.gfmodels.PersonalContact;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.RetrieveSafetyNumbersListener;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.securepreferences.SecurePreferences;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p> class responsible of communicating with the Volley Request Queue to send a "Retrieve Personal Safety Number
 * Request". </p>
 */
public class RetrieveSafetyNumbersExecutor extends UCLNetworkExecutor {

    /**
     * Counts request attempts. executeRequest() increments it before each send, and the error
     * handler retries while it is at most 3, so a first run() makes at most four requests.
     */
    private int retry;

    /**
     * Optional: every callback is guarded by a null check, so without a listener the executor
     * still fetches and stores data without telling anyone.
     */
    private RetrieveSafetyNumbersListener retrieveSafetyNumbersListener;

    /**
     * Response keys in priority order; their position in the keys array in
     * parseResponseAndNotifyListener becomes each contact's importance (num1 is 0, num2 is 1, num3
     * is 2).
     */
    public static final String PRIMARY_NUMBER_KEY = "num1";
    public static final String SECONDARY_NUMBER_KEY = "num2";
    public static final String TERTIARY_NUMBER_KEY = "num3";

    public RetrieveSafetyNumbersExecutor(Context context) {
        super(context);
    }

    /**
     * description : Executing the request operations.
     */
    public void run() {
        MessageUtility.inlineDebug(getClass().getSimpleName(), "RetrieveSafetyNumbersExecutor ran");
        SecurePreferences sharedPreferences = SecurePreferencesHelper.getInstance().getSecurePrefs();
        sharedPreferences.getLong(getFiatId() + "_safetyNumbersLastDownloadDate", 0);

        MessageUtility.inlineDebug(getClass().getSimpleName(), "on SecurePreferences instantiated.");
        notifyListenerWithDataFromRealm(false);
        executeRequest();
    }

    private void executeRequest() {
        retry++;
        String url = EndpointManager.getInstance().getUrl("retrieveSafetyNumbers");
        // The endpoint URL is used as a format string, with getVin() filling its placeholder; the
        // body argument is null.
        GFJsonObjectRequest request = new GFJsonObjectRequest(String.format(url, getVin()), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponseAndNotifyListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Trace: the first attempt sets retry to 1, errors at retry 1, 2 and 3 each
                // resend, and an error at retry 4 goes to the listener with GENERIC and the cached
                // Realm list.
                if (retry <= 3) {
                    executeRequest();
                } else {
                    if (retrieveSafetyNumbersListener != null) {
                        retrieveSafetyNumbersListener.onSafetyNumbersRetrievedError(Constants.ErrorCodes.GENERIC, getListFromDB());
                    }
                }
            }
        });
        request.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(request, getClass().getCanonicalName());

        // Fires after every enqueue, including each retry, so the listener may get this callback
        // up to four times in one run.
        if (retrieveSafetyNumbersListener != null) {
            retrieveSafetyNumbersListener.onRetrievingSafetyNumberFromBE();
        }
    }


    private void parseResponseAndNotifyListener(JSONObject response) {
        if (response == null) {
            if (retrieveSafetyNumbersListener != null) {
                retrieveSafetyNumbersListener.onSafetyNumbersRetrievedError(Constants.ErrorCodes.GENERIC, getListFromDB());
            }
            return;
        }

        // a status greater than 0 means the server returned an error
        int status = response.optInt("status", -1);
        // optInt falls back to -1 when status is absent or not numeric, so a response without a
        // status is handled as a success.
        if (status > 0) {
            if (retrieveSafetyNumbersListener != null) {
                // errorCode defaults to -1 when it is missing; the cached list is passed along so
                // the caller can keep showing the stored numbers.
                retrieveSafetyNumbersListener.onSafetyNumbersRetrievedError(response.optInt("errorCode",
                        -1), getListFromDB());
            }

        } else {

            List<PersonalContact> personalContactList = new ArrayList<>();
            String[] keys = {PRIMARY_NUMBER_KEY, SECONDARY_NUMBER_KEY, TERTIARY_NUMBER_KEY};
            // Missing keys are skipped, so the list can hold zero to three contacts and importance
            // values can have gaps: a response with only num1 and num3 gives importances 0 and 2.
            for (int i = 0; i < keys.length; i++) {
                try {
                    JSONObject jsonObject = response.optJSONObject(keys[i]);

                    if (jsonObject != null) {
                        PersonalContact contact = LoganSquare.parse(jsonObject.toString(), PersonalContact.class);
                        // Joins prefix and number with one space, e.g. prefix "+39" and number
                        // "0612345" give "+39 0612345".
                        contact.setFullNumber(contact.getPrefixNumber() + " " + contact.getNumber());
                        contact.setImportance(i);
                        contact.setJsonKey(keys[i]);
                        personalContactList.add(contact);
                    }
                } catch (IOException e) {
                    MessageUtility.printStackTrace(e);
                }

            }

            saveContactsListToRealm(personalContactList);

            // Runs even when nothing was stored, in which case the listener receives the previous
            // Realm contents flagged as new data.
            notifyListenerWithDataFromRealm(true);
        }
    }

    private void saveContactsListToRealm(List<PersonalContact> personalContactList) {
        // An empty list leaves both Realm and the last-download timestamp untouched.
        if (personalContactList.size() > 0) {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                realm.insertOrUpdate(personalContactList);
                realm.commitTransaction();
            } finally {
                // A transaction is still open here only if begin, insert or commit threw;
                // cancelling it before close rolls back the partial write.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
            SecurePreferences.Editor editor = SecurePreferencesHelper.getInstance().getSecurePrefs()
                    .edit();
            // The key is prefixed with getFiatId(), so each such id keeps its own last-download
            // time in milliseconds.
            editor.putLong(getFiatId() + "_safetyNumbersLastDownloadDate", System.currentTimeMillis());
            editor.commit();

        }
    }

    private void notifyListenerWithDataFromRealm(boolean newData) {
        MessageUtility.inlineDebug(getClass().getSimpleName(), "on notifyListenerWithDataFromRealm()");
        if (retrieveSafetyNumbersListener != null) {
            retrieveSafetyNumbersListener.onSafetyNumbersRetrievedFromRealm(getListFromDB(), newData);
        }

    }

    private List<PersonalContact> getListFromDB() {
        MessageUtility.inlineDebug(getClass().getSimpleName(), "Start of retrieving data from realm.");
        Realm realm = Realm.getDefaultInstance();
        List<PersonalContact> personalContactList;
        try {
            // copyFromRealm detaches the results so the list stays usable after the Realm is
            // closed below; sorting by importance puts the primary number first.
            personalContactList = realm
                    .copyFromRealm(realm.where(PersonalContact.class).findAll().sort("importance"));
        } finally {
            realm.close();
        }
        MessageUtility.inlineDebug(getClass().getSimpleName(), "End of retrieving data from realm completed.");
        return personalContactList;
    }


    /**
     * Set this before run(), because run() notifies the listener with cached data synchronously,
     * before the request is queued.
     */
    public void setRetrieveSafetyNumbersListener(RetrieveSafetyNumbersListener retrieveSafetyNumbersListener) {
        this.retrieveSafetyNumbersListener = retrieveSafetyNumbersListener;
    }
}

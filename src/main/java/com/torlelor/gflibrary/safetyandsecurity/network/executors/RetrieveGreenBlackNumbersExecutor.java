/*
 * Fetches the vehicle's green and black emergency numbers and caches them in Realm, keeping the
 * lock-screen set and the normal set separate. run reads a per-user last-download timestamp from
 * secure preferences: when Util.isDatePassed24Hours reports it expired, it posts vin and language
 * to the backend, otherwise it reads straight from Realm. A successful reply is filtered by the
 * subscribed assistant services, turned into EmergencyContact rows, saved with a fresh timestamp,
 * then read back from Realm for the listener. Each error path still hands over the contacts Realm
 * already holds.
 */
package com.torlelor.gflibrary.safetyandsecurity.network.executors;

import android.content.Context;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.RetrieveGreenBlackNumbersListener;
import com.torlelor.gflibrary.utils.Constants;
import com.torlelor.gflibrary.utils.Util;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.securepreferences.SecurePreferences;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveGreenBlackNumbersExecutor extends UCLNetworkExecutor {
    /**
     * Fiat id plus a lock-screen or normal suffix, so each user and each mode keeps its own
     * download timestamp.
     */
    private String lastDownloadKey;
    private RetrieveGreenBlackNumbersListener retrieveGreenBlackNumbersListener;
    private String[] lockScreenEmergencyKeys = new String[]{"ecall", "bcall"};
    /**
     * Decides the timestamp key, whether stolen numbers are kept, the lock_screen_ key prefix, and
     * which Realm rows are read back.
     */
    private boolean isFromLockScreen;

    public RetrieveGreenBlackNumbersExecutor(Context context, boolean isFromLockScreen) {
        super(context);

        this.isFromLockScreen = isFromLockScreen;

        String suffix;
        if (isFromLockScreen) {
            suffix = "_lockGreenBlackNumbersLastDownloadDate";
        } else {
            suffix = "_greenBlackNumbersLastDownloadDate";
        }

        lastDownloadKey = getFiatId() + suffix;
    }

    public void run() {
        // The timestamp defaults to 0 when the key has never been written.
        boolean isDateDownloadsMoreThan24Hours = Util.isDatePassed24Hours(SecurePreferencesHelper.getInstance().getSecurePrefs().getLong(lastDownloadKey, 0));

        if (isDateDownloadsMoreThan24Hours) {
            executeRequest();
        } else {
            notifyListenerWithDataFromRealm();
        }
    }

    private JSONObject getRequest() {
        String language = Locale.getDefault().getLanguage();
        JSONObject requestData = new JSONObject();

        try {
            requestData.put("vin", getVin());
            // Sends the locale's language code upper-cased; for example, an Italian locale sends
            // IT.
            requestData.put("language", language.toUpperCase());
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }

        return requestData;
    }

    private void executeRequest() {
        String url = EndpointManager.getInstance().getUrl("retrieveGreenBlackNumbers");

        GFJsonObjectRequest request = new GFJsonObjectRequest(url, getRequest(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponseAndNotifyListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (retrieveGreenBlackNumbersListener != null) {
                    // Network failures use code -1, request an error dialog and still pass the
                    // cached contacts.
                    retrieveGreenBlackNumbersListener.onGreenBlackNumbersRetrievedError(-1, true, getEmergencyContacts());
                }
            }
        });

        request.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(request, getClass().getCanonicalName());
    }

    private void parseResponseAndNotifyListener(JSONObject jsonResponseData) {
        if (jsonResponseData == null) {
            if (retrieveGreenBlackNumbersListener != null) {
                retrieveGreenBlackNumbersListener.onGreenBlackNumbersRetrievedError(-1, true, getEmergencyContacts());
            }
            return;
        }

        // A missing status becomes -1, which takes the success branch just like 0; only a positive
        // status is an error.
        int statusCode = jsonResponseData.optInt("status", -1);

        if (statusCode > 0) {
            // The error code falls back to the status. The listed codes request a dialog and any
            // other code does not, but both report statusCode; for example, status 2 with no
            // errorCode is looked up as 2.
            int errorCode = jsonResponseData.optInt("errorCode", statusCode);

            switch (errorCode) {
                case Constants.ErrorCodes.GENERIC:
                case Constants.ErrorCodes.UNHAUTORIZED:
                case Constants.ErrorCodes.MISSING_PARAMETER:
                case Constants.ErrorCodes.INVALID_PARAMETER:
                case Constants.ErrorCodes.VEHICLE_NOT_FOUND:
                case Constants.ErrorCodes.REQUEST_DENIED:
                case Constants.ErrorCodes.DEPRECATED:
                    if (retrieveGreenBlackNumbersListener != null) {
                        retrieveGreenBlackNumbersListener.onGreenBlackNumbersRetrievedError(statusCode, true, getEmergencyContacts());
                    }
                    break;
                default:
                    if (retrieveGreenBlackNumbersListener != null) {
                        retrieveGreenBlackNumbersListener.onGreenBlackNumbersRetrievedError(statusCode, false, getEmergencyContacts());
                    }
                    break;
            }
        } else {
            List<EmergencyContact> tempData = new ArrayList<>();


            List<String> emergencyKeys = new ArrayList<>();

            String vin = "";
            if (CommonLoginDataInterface.getInstance().getLoginData() != null) {
                vin = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN();
            }

            // The catalogue is looked up by the login's default VIN rather than by getVin().
            SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(vin);
            RealmResults<SubscriptionCatalogueItem> results = null;

            // An invalid catalogue leaves results null, so no keys are collected, nothing is
            // saved, the timestamp is not refreshed and the listener gets what Realm already
            // holds.
            if (subscriptionCatalogue.isValid()) {
                results = subscriptionCatalogue.getSubscriptions().where().in("id", SubscriptionCatalogueUtils.getMyAssistantServices()).findAll();
            }

            if (results != null) {
                // Map each subscribed service to the key of its numbers in the response
                for (SubscriptionCatalogueItem result : results) {
                    String catalogueId = result.getId();
                    // Three catalogue ids map to ecall, bcall and stolen; stolen is skipped on the
                    // lock screen, and any other id adds nothing.
                    switch (catalogueId) {
                        case "20001001":
                            emergencyKeys.add("ecall");
                            break;
                        case "20001002":
                            emergencyKeys.add("bcall");
                            break;
                        case "20001003":
                            if (!isFromLockScreen) {
                                emergencyKeys.add("stolen");
                            }
                            break;
                    }
                }
            }

            String[] parsedEmergencyKeys = emergencyKeys.toArray(new String[emergencyKeys.size()]);

            // Importance is the key's position here, so Realm reads sorted by importance follow
            // the order in which the catalogue returned the services.
            for (int i = 0; i < parsedEmergencyKeys.length; i++) {
                try {
                    // One contact per key, reused across the array: [{verde:A},{nero:B}] gives
                    // green A and black B, and an entry holding both fields sets only the green
                    // number.
                    EmergencyContact contact = new EmergencyContact();
                    JSONObject emergencyObject;
                    // A key missing from the reply throws, is logged, and that key gets no
                    // contact.
                    JSONArray emergencyArray = jsonResponseData.getJSONArray(parsedEmergencyKeys[i]);

                    for (int j = 0; j < emergencyArray.length(); j++) {
                        emergencyObject = emergencyArray.getJSONObject(j);

                        if (isFromLockScreen) {
                            contact.setEmergencyKey("lock_screen_" + parsedEmergencyKeys[i]);
                        } else {
                            contact.setEmergencyKey(parsedEmergencyKeys[i]);
                        }

                        if (emergencyObject.has("verde")) {
                            contact.setGreenNumber(emergencyObject.optString("verde", ""));
                        } else if (emergencyObject.has("nero")) {
                            contact.setBlackNumber(emergencyObject.optString("nero", ""));
                        }

                        contact.setEmergencyType(parsedEmergencyKeys[i]);
                        contact.setForLockScreen(isFromLockScreen);
                        contact.setImportance(i);
                    }

                    // Added even for an empty array, in which case only the contact's default
                    // field values are stored.
                    tempData.add(contact);

                } catch (JSONException e) {
                    MessageUtility.printStackTrace(e);
                }
            }

            saveDataToRealmDB(tempData);

            // Reads back from Realm, so the listener gets sorted, detached copies rather than
            // tempData.
            notifyListenerWithDataFromRealm();
        }
    }

    private void saveDataToRealmDB(List<EmergencyContact> tempData) {
        // The timestamp is refreshed only when something was saved; otherwise the old timestamp
        // decides the next run again.
        if (tempData.size() > 0) {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                realm.insertOrUpdate(tempData);
                realm.commitTransaction();
            } finally {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }

            SecurePreferences.Editor editor = SecurePreferencesHelper.getInstance().getSecurePrefs().edit();

            editor.putLong(lastDownloadKey, System.currentTimeMillis());

            editor.commit();
        }
    }

    private void notifyListenerWithDataFromRealm() {
        if (retrieveGreenBlackNumbersListener != null) {
            retrieveGreenBlackNumbersListener.onGreenBlackNumbersRetrievedFromRealm(getEmergencyContacts());
        }
    }

    /**
     * Reads only the current mode's rows, sorted by importance, and copies them out of Realm so
     * they stay usable after the close in finally.
     */
    private List<EmergencyContact> getEmergencyContacts() {
        List<EmergencyContact> result;

        MessageUtility.inlineDebug(getClass().getSimpleName(), "Start of retrieving data from realm.");
        Realm realm = Realm.getDefaultInstance();
        try {
            if (isFromLockScreen) {
                result = realm.copyFromRealm(realm
                        .where(EmergencyContact.class)
                        .equalTo("isForLockScreen", true).findAll().sort("importance"));
            } else {
                result = realm.copyFromRealm(realm.where(EmergencyContact.class).equalTo("isForLockScreen", false).findAll().sort("importance"));
            }
        } finally {
            realm.close();
        }

        MessageUtility.inlineDebug(getClass().getSimpleName(), "End of retrieving data from realm completed.");

        return result;
    }

    /**
     * Without a listener, a reply is still saved to Realm and the timestamp updated, but nobody is
     * notified.
     */
    public void setRetrieveGreenBlackNumbersListener(RetrieveGreenBlackNumbersListener retrieveGreenBlackNumbersListener) {
        this.retrieveGreenBlackNumbersListener = retrieveGreenBlackNumbersListener;
    }
}

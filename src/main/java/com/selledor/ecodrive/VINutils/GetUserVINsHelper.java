/*
 * Fetches the logged-in user's type and associated vehicles from a remote endpoint through a
 * lazily created single instance, then tells registered Observers that the fetch has ended.
 * Callers register with addNewObserver, start a fetch with getUserAndAssociatedVINs and poll
 * requestIsLoading or requestIsFinished. A non-null vinRequest marks a fetch in flight, so
 * repeated starts are ignored until onRequestFinished or onRequestCancelled clears it. The
 * response handler rewrites the user data held by LoginDataInterface and builds a VINObject per
 * vehicle. It may also show dialogs on the last resumed activity and schedule delayed retries on
 * failure or while a vehicle awaits trial activation.
 */
package com.selledor.ecodrive.VINutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.selledor.ecodrive.R;
import com.selledor.ecodrive.ServiceHandler.LoginDataInterface;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.httpLib.CustomResponse;
import com.selledor.ecodrive.httpLib.Request;
import com.selledor.ecodrive.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.selledor.ecodrive.utils.EDThemeUtils;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserVINsHelper extends Observable implements RequestListener {
    /**
     * Created on first use by getHelper, which every static entry point goes through.
     */
    private static GetUserVINsHelper sharedInstance;

    public static int STATUS_CANCELLED = 1;
    public static int STATUS_AUTHORIZATION_FAILS = 2;
    public static int STATUS_GENERAL_ERROR = 3;

    /**
     * Non-null from the moment a fetch is started until a finished or cancelled callback;
     * requestIsLoading reports exactly this.
     */
    private Request           vinRequest;
    /**
     * Set to true once a 200 response parses as JSON, whether or not its result status is OK; only
     * reset() sets it back to false.
     */
    private boolean           vinRequestFinished = false;
    /**
     * Static guard that keeps a second session-expired dialog from opening while one is showing;
     * it is cleared when that dialog's button is pressed.
     */
    private static boolean    performLogout;


    /**
     * Clears the finished flag only; an in-flight request and the registered observers are left as
     * they are.
     */
    public static void reset() {
        GetUserVINsHelper.getHelper().vinRequestFinished = false;
    }

    public static boolean requestIsFinished() {
        return GetUserVINsHelper.getHelper().vinRequestFinished;
    }

    public static boolean requestIsLoading() {
        return GetUserVINsHelper.getHelper().vinRequest != null;
    }


    private static GetUserVINsHelper getHelper() {
        if (GetUserVINsHelper.sharedInstance == null)
            GetUserVINsHelper.sharedInstance = new GetUserVINsHelper();

        return GetUserVINsHelper.sharedInstance;
    }


    /**
     * Observers are notified with no argument after each finished or cancelled request, so they
     * must read results from LoginDataInterface or the status methods.
     */
    public static void addNewObserver(Observer newObs) {
        GetUserVINsHelper.getHelper().addObserver(newObs);
    }


    public static void getUserAndAssociatedVINs() {
        GetUserVINsHelper.getHelper()._getUserAndAssociatedVINs();
    }


    /**
     * Does nothing while a request is in flight. When the user id is non-empty it posts the id as
     * JSON field "id", with Authorization and id headers, on the AsyncTask thread pool. With an
     * empty id nothing is sent, no callback runs and observers are not notified.
     */
    public void _getUserAndAssociatedVINs() {
        if (vinRequest == null) {
            final String ssoId = LoginDataInterface.getInstance().getFiatId();
            final String accessToken = "Bearer " + LoginDataInterface.getInstance().getAccessToken();

            MessageUtility.inlineDebug("VIN_ASSOCIATION", "######## START GET USER VINS");
            MessageUtility.inlineDebug("VIN_ASSOCIATION", "URL:" + EndpointManager.getInstance().getUrl("getUserAndAssociatedVins"));
            MessageUtility.inlineDebug("VIN_ASSOCIATION", "HEADERS:");
            MessageUtility.inlineDebug("VIN_ASSOCIATION", "x-fiat_id: " + ssoId);
            // The token itself is kept out of the log.
            MessageUtility.inlineDebug("VIN_ASSOCIATION", "Authorization: Bearer <hidden>");
            MessageUtility.inlineDebug("VIN_ASSOCIATION", "PARAMS:");
            MessageUtility.inlineDebug("VIN_ASSOCIATION", "id: " + ssoId);
            MessageUtility.inlineDebug("VIN_ASSOCIATION", "#####################################");

            if (!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getFiatId())) {
                // Assigning vinRequest here is what makes further calls no-ops until a callback
                // clears it.
                vinRequest = new Request(this, null)
                        .jsonPost(EndpointManager.getInstance().getUrl("getUserAndAssociatedVins"), "id", ssoId);
                vinRequest.setHeaders(new UCHeader[]{
                        new UCHeader("Authorization", accessToken),
                        new UCHeader("x-fiat_id", ssoId)
                });
                vinRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
            }
        }
    }

    /**
     * Schedules another fetch after RETRY_LOOP_TIME, skipped if the app is not in the foreground
     * when the delay ends. The Handler binds to the calling thread's looper, so this needs a
     * thread that has one.
     */
    private void retryWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ApplicationContextProvider.ApplicationIsForeground)
                    GetUserVINsHelper.getUserAndAssociatedVINs();
            }
        }, Constants.GetUserAndAssociatedVins.RETRY_LOOP_TIME);
    }

    /**
     * Branches on the HTTP result: a 200 response updates the user's data, an error body reporting
     * the id as not recognized prompts a logout, and any other failure schedules a retry. Every
     * branch then stores a new default vehicle if one was chosen and the current default is empty
     * or not found, clears vinRequest and notifies observers.
     */
    @Override
    public void onRequestFinished(CustomResponse response) {
        // Stays empty unless the first array element has a usable vin. Example: a list [entry with
        // empty vin, B] leaves it empty, so the default-vehicle step at the end does nothing.
        String defaultVIN = "";

        if (response.getStatusCode() == 200) {
            JSONObject resData = null;
            try {
                resData = new JSONObject(response.getBody());
            } catch (JSONException e) {
            }

            // A 200 body that is not JSON goes to the retry branch; a JSON body with a non-OK
            // status is marked finished but is not retried.
            if (resData != null) {
                // Starts as KO, so a missing resultStatus object or status field counts as
                // failure.
                int retCode = Constants.ResultCodes.STATUS_KO;
                JSONObject statusInfo;
                try {
                    statusInfo = resData.getJSONObject("resultStatus");
                    retCode = statusInfo.getInt("status");
                } catch (JSONException e) {
                }

                vinRequestFinished = true;

                if (retCode == Constants.ResultCodes.STATUS_OK) {
                    // Falls back to unknown when userType is absent; the stored user type is
                    // overwritten either way.
                    int userType = Constants.UserType.USER_UNKNOWN;
                    JSONArray associatedVINs;

                    try {
                        userType = resData.getInt("userType");
                    } catch (JSONException e) {
                    }

                    try {
                        associatedVINs = resData.getJSONArray("associatedVins");
                    } catch (JSONException e) {
                        associatedVINs = null;
                    }

                    LoginDataInterface.getInstance().userType = userType;
                    // The stored list is cleared only when the response has an associatedVins
                    // array, so a reply without one keeps the previous vehicles while an empty
                    // array removes them all.
                    if ((associatedVINs != null) && (LoginDataInterface.getInstance().associatedVINS != null))
                        LoginDataInterface.getInstance().associatedVINS.clear();
                    if ((associatedVINs != null) && (associatedVINs.length() > 0)) {
                        for (int i = 0; i < associatedVINs.length(); i++) {
                            JSONObject vinObj = null;
                            try {
                                vinObj = associatedVINs.getJSONObject(i);
                            } catch (JSONException e) {
                            }

                            if (vinObj != null) {
                                String vin = null;
                                int hasActiveTrial = 0;
                                int hasActiveSubsription = 0;
                                int trialAvailable = 0;
                                String brandCode = null;
                                String brandDescription = null;
                                int modelType = 0;
                                String modelDescription = null;
                                int modelYear = 0;
                                String nickname = null;
                                // Fields read before a missing one keep their values; the rest stay at their defaults
                                try {
                                    vin = vinObj.getString("vin");
                                    hasActiveTrial = vinObj.getInt("hasActiveTrial");
                                    hasActiveSubsription = vinObj.getInt("hasActiveSubscription");
                                    trialAvailable = vinObj.getInt("trialAvailable");
                                    brandCode = vinObj.getString("brandCode");
                                    brandDescription = vinObj.getString("brandDescription");
                                    modelType = vinObj.getInt("modelType");
                                    modelDescription = vinObj.getString("modelDescription");
                                    modelYear = vinObj.getInt("modelYear");
                                    nickname = vinObj.getString("nickname");
                                } catch (JSONException e) {
                                }

                                // Entries with a missing or empty vin are dropped; any other entry
                                // is kept even if later fields were missing.
                                if (!Functions.stringIsNullOrEmpty(vin)) {
                                    VINObject vinO = new VINObject(vin, hasActiveTrial, hasActiveSubsription, trialAvailable, brandCode, brandDescription, modelType, modelDescription, modelYear);
                                    vinO.printVINdetails();
                                    vinO.setNickname(nickname);
                                    LoginDataInterface.getInstance().associatedVINS.add(vinO);

                                    // A vehicle with neither trial nor subscription that is still
                                    // marked as waiting for activation schedules a delayed
                                    // re-fetch, one per such vehicle, so polling continues until
                                    // the trial shows up. Example: both flags 0 with the waiting
                                    // mark set leads to a retry; with the mark clear nothing
                                    // happens.
                                    if ((hasActiveTrial == 0) && (hasActiveSubsription == 0)) {
                                        if (LoginDataInterface.getInstance().vinIsWaitingForTrialActivation(vin, LoginDataInterface.getInstance().getUsername())) {
                                            retryWithDelay();
                                        }
                                    } else {
                                        // Once a trial or subscription is active, a vehicle that
                                        // was waiting gets a non-cancelable confirmation dialog
                                        // titled by its brand; the waiting mark is then cleared so
                                        // the dialog appears once.
                                        if (LoginDataInterface.getInstance().vinIsWaitingForTrialActivation(vin, LoginDataInterface.getInstance().getUsername())) {
                                            Context baseCtx = ApplicationContextProvider.lastActivityResumed;
                                            // With no resumed activity the dialog is skipped, but
                                            // the waiting mark below is still cleared.
                                            if (baseCtx != null) {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(baseCtx);
                                                dialog.setMessage(baseCtx.getString(R.string.ecodrive_trial_activated_message));
                                                dialog.setCancelable(false);
                                                dialog.setTitle(baseCtx.getString(EDThemeUtils.getTrialActivatedTitle(vinO.brandCode)));
                                                dialog.setPositiveButton(baseCtx.getString(R.string.ecodrive_CREATE_USER_030), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        LoginDataInterface.getInstance().setDefaultVIN(LoginDataInterface.getInstance().getDefaultVIN());
                                                    }
                                                });
                                                AlertDialog alert11 = dialog.create();
                                                alert11.show();
                                            }
                                        }

                                        LoginDataInterface.getInstance().setVinWaitsForTrialActivation(vin, LoginDataInterface.getInstance().getUsername(), false);
                                    }

                                    if (i == 0)
                                        defaultVIN = vin;
                                }

                            }
                        }
                    }
                }
            } else
                retryWithDelay();
        } else if (response.getBody().contains("FIAT_ID not recognized")) {
            // With no resumed activity nothing is shown, and this branch schedules no retry.
            // Pressing the button logs out and resets the guard, so a later failure can show the
            // dialog again.
            if ((ApplicationContextProvider.lastActivityResumed != null) && (!performLogout)) {
                performLogout = true;
                (new AlertDialog.Builder(ApplicationContextProvider.lastActivityResumed))
                        .setTitle("Session Expired")
                        .setMessage("Your session is expired. Please, log-in on Uconnect")
                        .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                ApplicationContextProvider.performLogout();
                                performLogout = false;
                            }
                        })
                        .show()
                        .setCancelable(false);
            }
        } else
            retryWithDelay();

        // An existing default is kept while getVIN still finds it; otherwise the candidate
        // replaces it in memory, and in CipherDBHandler too when that holds user data. Example:
        // stored default X, response lists Y first and getVIN(X) returns null, so the default
        // becomes Y.
        if ((!Functions.stringIsNullOrEmpty(defaultVIN)) && ((Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getDefaultVIN())) || (LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()) == null))) {
            LoginDataInterface.getInstance().setDefaultVIN(defaultVIN);

            if (CipherDBHandler.getInstance().getUserDataCount() > 0)
                CipherDBHandler.getInstance().updateDefaultVIN(defaultVIN);
        }

        // Cleared before notifying, so observers see requestIsLoading as false and a delayed retry
        // is not blocked.
        vinRequest = null;
        setChanged();
        notifyObservers();
    }



    /**
     * Clears the in-flight request and notifies observers, but leaves the finished flag alone and
     * schedules no retry.
     */
    @Override
    public void onRequestCancelled() {
        vinRequest = null;
        setChanged();
        notifyObservers();
    }

}

/*
 * Fetches the logged-in user's vehicles from the backend and turns the response into app state:
 * markets, VINObjects held by LoginDataInterface, the default VIN, and one Realm
 * SubscriptionCatalogue per VIN. One shared instance, reached through the static methods,
 * throttles requests, keeps the in-flight request and the loading and failure flags, and schedules
 * retries 15 s apart after failures. Each response handled by onRequestFinished runs parseMarkets,
 * parseVins and parseVIN in that order. When a VIN's catalogue has gap filler services, a separate
 * Volley request per VIN is queued, and the catalogue manager is refreshed once none of those
 * requests is outstanding. Observers are notified at the end of every finished or cancelled
 * request and after each catalogue update. getHelper throws until sharedInstance is assigned, and
 * nothing in this class assigns it.
 */
package com.torlelor.uc.VINutils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.RequestManager;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.refreshtokenmanagement.enums.ResponseStatus;
import com.torlelor.common.refreshtokenmanagement.interfaces.RefreshTokenListener;
import com.torlelor.common.ucSecureStore.BitmapCache;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.Market;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.analytics.AnalyticsManager;
import com.torlelor.uc.camera.PhotoProcessorTask;
import com.torlelor.uc.fragments.FragmentServiceContainer;
import com.torlelor.uc.friends.FriendHelper;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.ImageDownloaderManager;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.pcf.PcfStartLinkManager;
import com.torlelor.uc.pcf.PcfWrapperService;
import com.torlelor.uc.refreshtokenmanagement.RefreshTokenManager;
import com.torlelor.uc.subscriptions.SubscriptionManager;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Constants;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.SharedPreferencesHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.Realm;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observable that only delivers to observers when setChanged has been called since the last
 * notify. Several branches below call setChanged conditionally, but onRequestFinished and
 * onRequestCancelled always call it right before notifyObservers. Observers therefore get exactly
 * one notification per finished or cancelled request, on whatever thread invokes the listener.
 */
public abstract class GetUserVINsHelperBase extends Observable implements RequestListener, FriendHelper.FriendHelperEvents {

    /**
     * Five minutes in milliseconds, read only by lastTimestampValid. The in-flight gate in
     * _getUserAndAssociatedVINs uses its own 14 s gap instead.
     */
    public static int MIN_DELAY_TIME_MILLIS = 300000;

    /**
     * The single instance behind every static method. It must be assigned before any of them runs,
     * otherwise getHelper throws.
     */
    protected static GetUserVINsHelperBase sharedInstance;

    /**
     * Non-null only between dispatch and the finished or cancelled callback. While it is set,
     * _getUserAndAssociatedVINs refuses to start another request, and requestIsLoading reports
     * true.
     */
    private Request vinRequest;
    /**
     * When set, it is added back to the associated list by every parseVins call that receives a
     * VIN array. isActivatingVin also checks it for a pending service activation.
     */
    public VINObject lastAssociatedVIN = null;

    /**
     * Becomes true once any parseable JSON body has been received and stays true until reset.
     */
    private boolean vinRequestFinished = false;
    /**
     * Only ever set to true before the first response has been processed (see the
     * firstRequestFinished checks). Later failures leave it false.
     */
    private boolean vinRequestFailed = false;
    /**
     * Set at the end of every onRequestFinished, whatever the outcome. From then on failures no
     * longer mark vinRequestFailed.
     */
    private boolean firstRequestFinished = false;
    /**
     * Zero disables the 14 s gate. Failure paths set it back to zero so the next call or retry is
     * not throttled.
     */
    private long lastRequestTimeStamp = 0;
    /**
     * Access token used by the most recent request. onRequestFinished compares it with the current
     * token, so it only refreshes when the rejected request actually used the live token.
     */
    private static String requestToken;
    private static boolean performLogout = false;

    /**
     * Cleared before each request and set by parseVIN whenever a VIN entry carries
     * subscriptionList. onRequestFinished reads it to decide between refetching for a BUNDLE
     * default VIN and updating the catalogue.
     */
    private boolean isNewAPI = false;

    /**
     * VIN to start time of its outstanding gap filler request. An entry is removed when the
     * response or error arrives, so an empty map means every catalogue has its services loaded.
     */
    private static HashMap<String, Long> gapFillerRequests = new HashMap<>();
    /**
     * Set when a catalogue update is postponed because gap filler requests are still running. Only
     * the error listener checks it; the success listener updates the catalogue whenever the map
     * drains.
     */
    private static boolean shouldUpdateCatalogue = false;

    public static int STATUS_CANCELLED = 1;
    public static int STATUS_AUTHORIZATION_FAILS = 2;
    public static int STATUS_GENERAL_ERROR = 3;

    /**
     * Returns the helper to its pre-login state. Observers are dropped, flags and the timestamp
     * are cleared, and the in-flight reference is forgotten. The next fetch therefore dispatches
     * immediately, even if an older request has not yet answered.
     */
    public static synchronized void reset()
    {
        getHelper().deleteObservers();

        getHelper().vinRequestFinished = false;
        getHelper().vinRequestFailed = false;
        getHelper().firstRequestFinished = false;
        getHelper().vinRequest = null;
        getHelper().resetTimeStamp();
        performLogout = false;
        getHelper().setChanged();
        getHelper().lastAssociatedVIN = null;

        // Putting the catalogue back to NOT_INITIATED lets the next fetch move it to LOADING.
        SubscriptionCatalogueManager.getInstance().setState(SubscriptionCatalogueManager.State.NOT_INITIATED);
    }

    public static boolean requestIsFinished()
    {
        return getHelper().vinRequestFinished;
    }

    public static boolean requestIsLoading()
    {
        // Loading means a request object is held, that is, dispatched and not yet finished or
        // cancelled.
        return getHelper().vinRequest != null;
    }

    public static boolean requestIsFailed()
    {
        return getHelper().vinRequestFailed;
    }

    /**
     * Every static accessor goes through here, so all of them throw IllegalStateException while
     * sharedInstance is null.
     */
    public static GetUserVINsHelperBase getHelper()
    {
        if(sharedInstance != null)
            return sharedInstance;

        throw new IllegalStateException("Call GetUserVINsHelper.init() before call getHelper!");
    }

    public static void addNewObserver(Observer o) {
        getHelper().addObserver(o);
    }

    /**
     * Forcing zeroes the timestamp, so only an in-flight request can stop the fetch. The Boolean
     * is unboxed for the test.
     */
    private static void getUserAndAssociatedVins(Boolean force) {
        if(force)
        {
            getHelper().resetTimeStamp();
        }
        getHelper()._getUserAndAssociatedVINs();
    }

    /**
     * Only logged-in users fetch. If the token is expired or about to expire, a refresh is started
     * first and the fetch runs from its success callback. Otherwise the fetch runs directly. A
     * failed refresh leads to no fetch.
     */
    public static void getUserAndAssociatedVINsWithTokenCheck(final Boolean force)
    {
        if(LoginDataInterface.getInstance().isLoggedIn())
        {
            if(Functions.isExpiredOrExpiring(LoginDataInterface.getInstance().getExpirationDate()))
            {
                RefreshTokenManager.getInstance().startRefreshTokenRequest(GetUserVINsHelperBase.class.getSimpleName(), new RefreshTokenListener() {
                    @Override
                    public void onRefreshTokenSuccessful(String s, String s1, String s2, String s3) {
                        getUserAndAssociatedVins(force);
                    }

                    @Override
                    public void onRefreshTokenFailed(ResponseStatus responseStatus, String s) {

                    }
                }, true);
            }
            else
            {
                getUserAndAssociatedVins(force);
            }
        }
    }

    /**
     * Unlike the token-checked variant, this one sends with whatever token is stored. It is still
     * subject to the 14 s gate and the in-flight check.
     */
    public static void getUserAndAssociatedVINs() {

        if(LoginDataInterface.getInstance().isLoggedIn()) {
            getHelper()._getUserAndAssociatedVINs();
        }
    }

    /**
     * Bypasses the 14 s gate by zeroing the timestamp. A request already in flight still blocks
     * it.
     */
    public static void forceGetUserAndAssociatedVINs()
    {
        if(LoginDataInterface.getInstance().isLoggedIn()) {
            getHelper().resetTimeStamp();
            getHelper()._getUserAndAssociatedVINs();
        }
    }

    public void resetTimeStamp()
    {

        lastRequestTimeStamp = 0;
    }

    public boolean lastTimestampValid()
    {
        MessageUtility.inlineDebug("GET_USER", "lastTimestampValid() lastRequestTimeStamp: " + lastRequestTimeStamp + " | " + System.currentTimeMillis() + " | "  + Math.abs(lastRequestTimeStamp - System.currentTimeMillis()));
        // Example: with lastRequestTimeStamp 0 the difference is the whole current epoch time, far
        // above 300000, so the result is true. Math.abs also makes a timestamp later than the
        // clock count as elapsed.
        return Math.abs(lastRequestTimeStamp - System.currentTimeMillis()) > MIN_DELAY_TIME_MILLIS;
    }

    /**
     * Gate: no request in flight and more than 14000 ms since the last dispatch. Example:
     * dispatched at t, called again at t+10000, the call is logged and skipped. At t+15000, or
     * after the timestamp was reset to 0, it goes out.
     */
    public synchronized void _getUserAndAssociatedVINs() {

        if(this.vinRequest == null && System.currentTimeMillis() - lastRequestTimeStamp > 14000) {
            String fiatID = LoginDataInterface.getInstance().getFiatId();
            String userToken = "Bearer " + LoginDataInterface.getInstance().getAccessToken();
            // Concatenating with an empty string turns a null token into the text "null" instead
            // of null.
            requestToken = LoginDataInterface.getInstance().getAccessToken() + "";

            // The failure flag is cleared for a new attempt only until the first response has been
            // processed.
            if (!this.firstRequestFinished) {
                vinRequestFailed = false;
            }

            this.isNewAPI = false;

            Request request;
            String defaultVIN = LoginDataInterface.getInstance().getDefaultVIN();
            // The body carries "vin" only when a default VIN is stored. onRequestFinished reads
            // this field back from the sent request to decide whether parseVins rebuilds the whole
            // list or refreshes only that VIN.
            if (Functions.stringIsNullOrEmpty(defaultVIN)) {
                request = new Request(this, null).jsonPost(EndpointManager.getInstance().getUrl("getUserAndAssociatedVins"), "id", fiatID);
            }
            else
            {
                request = new Request(this, null).jsonPost(EndpointManager.getInstance().getUrl("getUserAndAssociatedVins"), "id", fiatID, "vin", defaultVIN);
            }

            // Only the initial state is moved to LOADING; a catalogue already LOADED or FAILED
            // keeps its state during the refetch.
            if(SubscriptionCatalogueManager.getInstance().getState() == SubscriptionCatalogueManager.State.NOT_INITIATED)
                SubscriptionCatalogueManager.getInstance().setState(SubscriptionCatalogueManager.State.LOADING);

            request.setHeaders(new UCHeader("Authorization", userToken), new UCHeader("x-fiat_id", fiatID));
            // The request runs on the AsyncTask pool. vinRequest and the timestamp are set right
            // after, inside this synchronized method, and onRequestFinished clears vinRequest
            // again.
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            this.vinRequest = request;

            this.lastRequestTimeStamp = System.currentTimeMillis();
        }
        else
        {
            MessageUtility.inlineDebug("GET_USER_AND_VIN", "GetUserAndAssociatedVins already scheduled or in progress");
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, and the retry runs 15 s later only if the
     * user is still logged in. It is non-forced, but 15000 exceeds the 14000 ms gate, so it passes
     * unless another request started in between.
     */
    private void retryWithDelay() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(LoginDataInterface.getInstance().isLoggedIn())
                    getUserAndAssociatedVINsWithTokenCheck(false);
            }
        }, 15000);
    }

    /**
     * Three outcomes. A 200 with an unexpired token is parsed. A token problem on a request sent
     * with the current token triggers a refresh. Anything else schedules a retry. Afterwards the
     * default VIN is settled, the catalogue is updated or a refetch is queued, and observers are
     * notified.
     */
    @Override
    public void onRequestFinished(CustomResponse data) {
        // Cleared first so a new fetch may start. If the user logged out meanwhile, the response
        // is dropped and observers are not notified.
        vinRequest = null;

        if(!LoginDataInterface.getInstance().isLoggedIn())
            return;

        MessageUtility.inlineDebug("GET_USER_AND_VIN", "######## RESPONSE GET_USER_AND_VINS");
        Functions.printLongLog("GET_USER_AND_VIN", data.getBody());
        MessageUtility.inlineDebug("GET_USER_AND_VIN", "statusLine: " + data.getStatusLine());
        MessageUtility.inlineDebug("GET_USER_AND_VIN", "status: " + data.getStatusCode());
        MessageUtility.inlineDebug("GET_USER_AND_VIN", "#####################################");

        String possibleDefaultVIN = "";

        // Even a 200 is treated like a failure when the token has expired in the meantime; it
        // falls to the refresh or retry branches.
        if(data.getStatusCode() == 200 && !Functions.isExpired(LoginDataInterface.getInstance().getExpirationDate())) {
            JSONObject json = null;

            // A body that is not a JSON object leaves json null, which leads to the parse-failure
            // branch below.
            try {
                json = new JSONObject(data.getBody());
            } catch (JSONException e) {
            }

            if (json != null) {
                if (!this.vinRequestFinished) {
                    setChanged();
                }
                this.vinRequestFinished = true;

                // Defaults of status 1 and errorCode "" mean a missing resultStatus is treated as
                // a non-success with no special code.
                int status = 1;

                try {
                    JSONObject jsonStatus = json.getJSONObject("resultStatus");
                    status = jsonStatus.getInt("status");
                } catch (JSONException e) {
                }

                String errorCode = "";

                try {
                    errorCode = json.getJSONObject("resultStatus").getString("errorCode");
                } catch (JSONException e) {
                }

                String marketUC = null;

                try {
                    marketUC = json.getString("marketUC");
                } catch (JSONException e) {
                }

                JSONArray availableMarkets = null;

                try {
                    availableMarkets = json.getJSONArray("availableMarkets");
                } catch (JSONException e) {
                    MessageUtility.printStackTrace(e);
                    availableMarkets = null;
                }

                // The backend may send the literal text "null", which must not overwrite the
                // stored market.
                if(marketUC != null && !marketUC.equalsIgnoreCase("null")) {
                    LoginDataInterface.getInstance().setMarketUC(marketUC);
                }

                // Markets are applied before the status check, so they update even when status
                // reports an error.
                parseMarkets(availableMarkets);

                if (status == 0) {
                    if (!this.vinRequestFinished || vinRequestFailed) {
                        setChanged();
                    }
                    this.vinRequestFinished = true;
                    this.vinRequestFailed = false;

                    JSONArray associatedVINs = null;

                    try {
                        associatedVINs = json.getJSONArray("associatedVins");
                    } catch (JSONException ex) {

                    }
                    String newAssociatedVin = null;
                    Buffer buffer = new Buffer();
                    try {
                        // Reads the JSON body of the HTTP request that produced this response,
                        // using okio's Buffer, to recover the "vin" sent. When none was sent,
                        // newAssociatedVin stays null and parseVins replaces the whole list.
                        data.getResponse().request().body().writeTo(buffer);
                        String responseBody = buffer.readUtf8();
                        JSONObject obj = new JSONObject(responseBody);
                        newAssociatedVin = obj.optString("vin", null);
                    } catch (IOException ex) {
                        MessageUtility.printStackTrace(ex);
                    } catch (JSONException e) {
                        MessageUtility.printStackTrace(e);
                    }
                    // parseVins returns the first VIN it parsed, or null, and that value becomes
                    // the candidate default VIN below.
                    possibleDefaultVIN = parseVins(associatedVINs, newAssociatedVin);
                } else {
                    // Any non-zero status ends catalogue loading as LOADED, whether or not a retry
                    // follows.
                    SubscriptionCatalogueManager.getInstance().setState(SubscriptionCatalogueManager.State.LOADED);

                    // CSM-2000 is the only error code that retries and resets the timestamp. Other
                    // codes count as a finished, non-failed request with no retry.
                    if (errorCode.equalsIgnoreCase("CSM-2000")) {
                        if (!this.vinRequestFailed) {
                            setChanged();
                        }

                        if (ApplicationContextProvider.ApplicationIsForeground || isActivatingVin()) {
                            AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM", "Retry (error CSM-200)"));
                            this.retryWithDelay();
                        }

                        if (!this.firstRequestFinished) {
                            this.vinRequestFailed = true;
                        }

                        //Reset the timestamp of the timer so we can check this request after some time.
                        lastRequestTimeStamp = 0;
                    } else {
                        if (!this.vinRequestFinished || vinRequestFailed) {
                            setChanged();
                        }
                        this.vinRequestFinished = true;
                        this.vinRequestFailed = false;
                    }
                }
            } else {
                //Reset the timestamp of the timer so we can check this request after some time.
                lastRequestTimeStamp = 0;

                // Unparseable body: the catalogue counts as LOADED if VINs are already known from
                // earlier, otherwise as FAILED.
                if (LoginDataInterface.getInstance().getAssociatedVINS().size() > 0) {
                    SubscriptionCatalogueManager.getInstance().setState(SubscriptionCatalogueManager.State.LOADED);
                } else {
                    SubscriptionCatalogueManager.getInstance().setState(SubscriptionCatalogueManager.State.FAILED);
                }

                if (!this.vinRequestFailed) {
                    setChanged();
                }



                // Retries only while the app is in the foreground or a VIN awaits service
                // activation, so background failures end here.
                if (ApplicationContextProvider.ApplicationIsForeground || isActivatingVin()) {
                    AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM", "Retry (error parsing JSON)"));
                    this.retryWithDelay();
                }

                if (!this.firstRequestFinished) {
                    this.vinRequestFailed = true;
                }
            }
        }
        //Request sent with the current token, and the token is expired or was rejected: refresh it
        else if(Functions.stringsAreEquals(requestToken, LoginDataInterface.getInstance().getAccessToken())
                && (Functions.isExpired(LoginDataInterface.getInstance().getExpirationDate()) || data.getBody().contains("FIAT_ID not recognized") || data.getBody().contains("Access Token Expired")))
        {
            // The catalogue is marked FAILED, and the refresh is started immediately. The fetch is
            // not repeated from here.
            SubscriptionCatalogueManager.getInstance().setState(SubscriptionCatalogueManager.State.FAILED);
            RefreshTokenManager.getInstance().executeImmediateRefreshToken(this.getClass().getSimpleName());
        }
        else
        {
            // Generic failure, for example a non-200 code. The timestamp is not reset here, but
            // the 15 s retry clears the 14 s gate anyway.
            if(!this.vinRequestFailed) {
                setChanged();
            }

            if(ApplicationContextProvider.ApplicationIsForeground || isActivatingVin()) {
                AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM", "Retry (HTTP error code: " + data.getStatusCode() + ")" ));
                this.retryWithDelay();
            }

            if(!this.firstRequestFinished) {
                this.vinRequestFailed = true;
            }
        }

        // defaultVinSet ends up true when the stored default VIN was still valid or when nothing
        // was parsed. Only then is the main screen refreshed.
        boolean defaultVinSet = false;
        boolean refetchVins = false;
        if(!Functions.stringIsNullOrEmpty(possibleDefaultVIN)) {
            // The parsed candidate replaces the default VIN when none is stored or the stored one
            // is no longer among the known VINs. The encrypted DB copy is updated only if it
            // already holds user data.
            if (Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getDefaultVIN()) || LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()) == null) {
                LoginDataInterface.getInstance().setDefaultVIN(possibleDefaultVIN);

                if (CipherDBHandler.getInstance().getUserDataCount() > 0) {
                    CipherDBHandler.getInstance().updateDefaultVIN(possibleDefaultVIN);
                }
            } else {
                defaultVinSet = true;
            }

            VINObject defaultVin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

            // The hook callRetrieveUserInvitations, which is empty here, is called only for a
            // MASTER user whose default VIN has UC live.
            if(defaultVin.getUserType() == VINObject.UserType.MASTER && defaultVin.hasUCLive())
            {
                callRetrieveUserInvitations(defaultVin.getVin());
            }

            // If no VIN in this response carried subscriptionList and the default VIN has an
            // active BUNDLE, a forced refetch is queued for the end of this method. Otherwise the
            // catalogue is updated now, or marked for later when gap filler requests are pending.
            if(!this.isNewAPI && defaultVin.getHasActiveService() == VINObject.ServiceType.BUNDLE) {
                if (!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getDefaultVIN())) {
                    refetchVins = true;
                }
            }
            else {
                //Check if there are gapfiller services that haven't been loaded and wait to update the catalogue. Else update it
                if(gapFillerRequests == null || gapFillerRequests.size() == 0) {
                    updateCatalogue();
                }
                else
                {
                    shouldUpdateCatalogue = true;
                }
            }
        }
        else
        {
            defaultVinSet = true;
        }

        //Refresh the main screen if it is showing
        try {
            // Only an exact MainActivity instance counts; getClass equality excludes subclasses.
            // update(null, null) is called directly, and any exception from it is swallowed.
            if (defaultVinSet && ApplicationContextProvider.ApplicationIsForeground
                    && ApplicationContextProvider.lastActivityResumed != null
                    && ApplicationContextProvider.lastActivityResumed.getClass() == MainActivity.class) {
                ((MainActivity) ApplicationContextProvider.lastActivityResumed).update(null, null);
            }
        } catch (Exception e) {}

        this.firstRequestFinished = true;
        // vinRequest must be null before the forced refetch, otherwise _getUserAndAssociatedVINs
        // would see a request in flight and skip. The forced call also zeroes the timestamp, so
        // the 14 s gate passes.
        vinRequest = null;
        if (refetchVins) {
            GetUserVINsHelperBase.forceGetUserAndAssociatedVINs();
        }
        FragmentServiceContainer.vehicleChanging = false;

        // setChanged directly before notifyObservers guarantees delivery, whatever the branches
        // above did.
        setChanged();
        this.notifyObservers();
    }

    /**
     * Clears the deferred flag, passes the manager's current catalogue back to its own
     * updateCatalogue, and notifies observers. Both gap filler listeners and onRequestFinished
     * call it.
     */
    private void updateCatalogue()
    {
        shouldUpdateCatalogue = false;
        SubscriptionCatalogueManager.getInstance().updateCatalogue(SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue());
        setChanged();
        notifyObservers();
    }

    /**
     * Frees the in-flight slot but keeps the timestamp, so a new fetch still waits out the 14 s
     * gate.
     */
    @Override
    public void onRequestCancelled() {
        vinRequest = null;
        FragmentServiceContainer.vehicleChanging = false;
        setChanged();
        this.notifyObservers();

    }

    /**
     * The dialog is shown only when an activity has been resumed. The sign-out and sign-in and the
     * clearing of subscriptions run straight away either way, without waiting for the dialog.
     */
    private void showTrialActivatedPopup() {

        Context context = ApplicationContextProvider.lastActivityResumed;

        if (context != null) {
            Dialog showDialog = DialogHelper.getErrorMessageDialog(
                    context,
                    context.getString(R.string.HMI_TXT_1323),
                    context.getString(R.string.HMI_TXT_1312_OK),
                    new DialogHelper.PositiveDialogListener() {

                        @Override
                        public void ok(
                                DialogInterface dialog) {

                            LoginDataInterface.getInstance().setDefaultVIN(LoginDataInterface.getInstance().getDefaultVIN());
                        }

                    });

            showDialog.show();
        }

        PcfWrapperService.signOutAndSignIn("BUNDLE ACTIVATION");
        SubscriptionManager.getInstance().clearSubscriptions();
    }

    /**
     * Builds the market list from entries that are objects with both marketCode and
     * marketDescription. It replaces the stored list only when at least one entry qualifies.
     * Example: a single entry with only marketCode is skipped, and the previous markets stay.
     */
    private void parseMarkets(JSONArray availableMarkets)
    {
        if(availableMarkets == null)
            return;

        ArrayList<Market> markets = new ArrayList<>();

        for(int j = 0; j < availableMarkets.length(); j ++)
        {
            String currentCode = null;
            String currentDescripto = null;

            JSONObject currentMarket = null;
            try
            {
                currentMarket = availableMarkets.getJSONObject(j);
            }
            catch(JSONException ex)
            {
            }

            if(currentMarket == null)
                continue;

            try
            {
                currentCode = currentMarket.getString("marketCode");
                currentDescripto = currentMarket.getString("marketDescription");
            }
            catch(JSONException ex)
            {

            }

            if(currentCode != null && currentDescripto != null)
            {
                Market marketInfo = new Market(currentCode, currentDescripto);
                markets.add(marketInfo);
            }
        }

        if(markets.size() > 0)
        {
            LoginDataInterface.getInstance().setAvailableMarkets(markets);
        }
    }

    /**
     * Three modes. With no array, nothing is changed and only the retry checks run. With an array
     * but no VIN in the request, the list is cleared and every entry is parsed. With a requested
     * VIN, the list is kept and only entries new to Realm or matching that VIN are parsed. It
     * returns the first parsed VIN code.
     */
    private String parseVins(JSONArray vins, String vinAssociated) {

        if(vins == null)
        {
            for (VINObject temp : LoginDataInterface.getInstance().getAssociatedVINS())
            {
                if(LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(temp.vin, LoginDataInterface.getInstance().getFiatId()))
                {
                    AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM", "Retry (vin is activating bundle)"));
                    this.retryWithDelay();
                    break;
                }
            }
            return null;
        }
        else if(vinAssociated == null) {
            // Clearing happens before lastAssociatedVIN and the parsed entries are added, so the
            // list ends up holding exactly what this response reports plus lastAssociatedVIN.
            LoginDataInterface.getInstance().getAssociatedVINS().clear();
        }

        //Add the last associated VIN
        if(lastAssociatedVIN != null) {
            LoginDataInterface.getInstance().addVin(lastAssociatedVIN);
        }

        // Opened for the per-entry existence checks and closed after the loop. parseVIN opens and
        // closes its own instance for each entry.
        Realm realm = Realm.getDefaultInstance();
        String mainVinCodeToReturn = null;

        for(int i = 0; i < vins.length(); i ++)
        {
            JSONObject vin = null;

            try {
                vin = vins.getJSONObject(i);
            } catch (JSONException e) {

            }

            // A non-object entry gives an empty code and a null vin; the condition below then
            // skips it.
            String vinCode = vin != null ? vin.optString("vin", "") : "";

            boolean isNewVin = false;

            if(realm.where(VINObject.class).equalTo("vin", vinCode).count() == 0) {
                isNewVin = true;
            }

            // Example: the request was sent with vin A, the array holds A and B, and B is already
            // in Realm. Only A is parsed, and B keeps its stored data.
            if(vin != null && (isNewVin || vinAssociated == null || vinAssociated.equals(vinCode) )) {
                VINObject temp = parseVIN(vin);

                if(temp == null) {
                    continue;
                }

                if(Functions.stringIsNullOrEmpty(mainVinCodeToReturn)) {
                    mainVinCodeToReturn = temp.vin;
                }

                LoginDataInterface.getInstance().addVin(temp);

                // A VIN-level market overrides the user-level one set earlier. With several VINs,
                // the last one carrying a market wins.
                if(!Functions.stringIsNullOrEmpty(temp.marketUC) && !temp.marketUC.equalsIgnoreCase("null"))
                {
                    LoginDataInterface.getInstance().setMarketUC(temp.marketUC);
                }

                // An active service with UC live completes any pending activation: the popup shows
                // once, and the waiting flag is cleared. A VIN still waiting without that gets
                // another retry. The extra posted retries are absorbed by the in-flight and 14 s
                // checks.
                if (temp.getHasActiveService() != VINObject.ServiceType.NONE && temp.hasUCLive()) {
                    if(LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(temp.vin, LoginDataInterface.getInstance().getFiatId())) {
                        showTrialActivatedPopup();
                        setChanged();
                    }

                    // Reset flag that wait for service activation.
                    LoginDataInterface.getInstance().setVinWaitsForServiceActivation(temp.vin, LoginDataInterface.getInstance().getFiatId(), false);
                } else if(LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(temp.vin, LoginDataInterface.getInstance().getFiatId())) {
                    AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM", "Retry (vin is activating bundle, second check)"));
                    this.retryWithDelay();
                }
            }
        }

        realm.close();

        // Final pass over the whole list. The break limits it to one retry per call even if
        // several VINs are waiting.
        for (VINObject temp : LoginDataInterface.getInstance().getAssociatedVINS())
        {
            if(LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(temp.vin, LoginDataInterface.getInstance().getFiatId()))
            {
                AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM", "Retry (vin is activating bundle 3rd check)"));
                this.retryWithDelay();
                break;
            }
        }

        return mainVinCodeToReturn;
    }

    /**
     * Rebuilds the Realm catalogue for one VIN and returns its VINObject, or null when the entry
     * has no vin code. A single write transaction covers the whole method and is committed on both
     * return paths, so removing the old catalogue is saved even when null is returned.
     */
    private synchronized VINObject parseVIN(JSONObject vin) {
        VINObject.ServiceType hasActiveService = VINObject.ServiceType.NONE;
        VINObject.ServiceType hasServicesAvailable = VINObject.ServiceType.NONE;
        String vinCode = null;
        String brandCode = null;
        String brandDescription = null;
        String modelCode = "";
        String modelDescription = null;
        String nickName = null;
        String version = "";
        String modelAutoCode = "";
        String modelDesc = "";
        String marketUC = null;
        VINObject.UserType userType = VINObject.UserType.UNKNOWN;

        try {
            vinCode = vin.getString("vin");
        } catch (JSONException ex) {

        }
        String mainFiatID = LoginDataInterface.getInstance().getFiatId();

        Realm realm = Realm.getDefaultInstance();

        //Remove the previous catalogue of this VIN before creating a new one.
        // The stored catalogue itself: the manager hands out a detached copy, which cannot be deleted.
        SubscriptionCatalogue previousCatalogueVin = realm.where(SubscriptionCatalogue.class).equalTo("VIN", vinCode).findFirst();
        realm.beginTransaction();
        if(previousCatalogueVin != null) {
            // The UC live items are deleted through the old catalogue's list, which must happen
            // before the catalogue itself is deleted because the list is unreachable afterwards.
            previousCatalogueVin.getSubscriptions().where().in("id", SubscriptionCatalogueUtils.ucLiveSubscriptionsCodes()).findAll().deleteAllFromRealm();
            previousCatalogueVin.deleteFromRealm();
        }
        // The new catalogue is written only by insertOrUpdate on the valid-VIN path; the
        // null-return path never inserts it.
        SubscriptionCatalogue vinSubscriptionCatalogue = SubscriptionCatalogue.newSubscriptionCatalogue(vinCode);
        vinSubscriptionCatalogue.fiatID = mainFiatID;

        try {
            marketUC = vin.getString("marketUC");
        } catch (JSONException ex) {
        }

        // Unrecognised or missing text leaves NONE. serviceAvailable only maps TRIAL and BUNDLE;
        // SUBSCRIPTION is recognised only for the active service.
        try {
            String hasActiveServiceText = vin.getString("hasActiveService");

            if (hasActiveServiceText.equalsIgnoreCase("TRIAL")) {
                hasActiveService = VINObject.ServiceType.TRIAL;
            } else if (hasActiveServiceText.equalsIgnoreCase("BUNDLE")) {
                hasActiveService = VINObject.ServiceType.BUNDLE;
            } else if (hasActiveServiceText.equalsIgnoreCase("SUBSCRIPTION")) {
                hasActiveService = VINObject.ServiceType.SUBSCRIPTION;
            }
        } catch (JSONException ex) {

        }

        try {
            String hasServicesAvailableText = vin.getString("serviceAvailable");

            if (hasServicesAvailableText.equalsIgnoreCase("TRIAL")) {
                hasServicesAvailable = VINObject.ServiceType.TRIAL;
            } else if (hasServicesAvailableText.equalsIgnoreCase("BUNDLE")) {
                hasServicesAvailable = VINObject.ServiceType.BUNDLE;
            }
        } catch (JSONException ex) {

        }

        // One try covers all eight fields, so the first missing key stops the rest. Example:
        // without "version", modelYear, vehicleName and series keep their defaults "", null and
        // "".
        try {
            brandCode = vin.getString("brandCode");
            brandDescription = vin.getString("brandDescription");
            modelCode = vin.getString("modelCode");
            modelDescription = vin.getString("modelDescription");
            version = vin.getString("version");
            modelAutoCode = vin.getString("modelYear");
            nickName = vin.getString("vehicleName");
            modelDesc = vin.getString("series");
        } catch (JSONException ex) {

        }

        String vehiclePhoto = null;
        try
        {
            vehiclePhoto = vin.getString("vehiclePhoto");
        }
        catch(JSONException ex)
        {

        }

        // An empty value and the literal text "null" are both treated as no photo.
        if(Functions.stringIsNullOrEmpty(vehiclePhoto)) {
            vehiclePhoto = null;
        }
        else if(vehiclePhoto.equalsIgnoreCase("null"))
        {
            vehiclePhoto = null;
        }

        // 0 maps to MASTER and 1 to FRIEND; any other value or a missing key leaves UNKNOWN.
        try {
            int temp = vin.getInt("userType");

            if(temp == 0)
                userType = VINObject.UserType.MASTER;
            else if(temp == 1)
                userType = VINObject.UserType.FRIEND;
        } catch (JSONException ex) {

        }

        if(!Functions.stringIsNullOrEmpty(vinCode)) {
            //Fiat Professional models use brand code 001
            if (Functions.stringArrayContainsValue(Constants.Settings.FIAT_PROFESSIONAL_MODELS, modelCode)) {
                brandCode = "001";
            }

            VINObject objectToReturn = new VINObject(vinCode, hasActiveService, hasServicesAvailable, brandCode, brandDescription, modelCode, modelDescription, version, modelDesc, modelAutoCode, marketUC, userType);
            objectToReturn.vehiclePhoto = vehiclePhoto;

            if(!Functions.stringIsNullOrEmpty(nickName) && !nickName.equalsIgnoreCase("null")) {
                objectToReturn.setNickname(nickName);
            }

            // Any active service, whether TRIAL, BUNDLE or SUBSCRIPTION, reports a
            // services-activated event.
            if (objectToReturn.getHasActiveService() != VINObject.ServiceType.NONE) {
                PcfStartLinkManager.getInsance().servicesActivatedEvent();
            }

            // A server photo always triggers the image check. Without one, the check runs only
            // when no local image exists or the local one is marked as already uploaded. Example:
            // a local image that is not yet uploaded keeps storedPath, and no check is made.
            if (!Functions.stringIsNullOrEmpty(objectToReturn.vehiclePhoto))
            {
                ImageDownloaderManager.getManager().checkVINImage(null, mainFiatID, objectToReturn);
            }
            else
            {
                String storedPath = PhotoProcessorTask.getVINImagePath(LoginDataInterface.getInstance().getFiatId(), objectToReturn.vin, null);
                BitmapCache imageFromStorage = PhotoProcessorTask.getImage(storedPath);
                storedPath = ((imageFromStorage == null || new SharedPreferencesHelper().isPictureAlreadyUploaded(storedPath)) ? null : storedPath);
                if (storedPath == null) {
                    ImageDownloaderManager.getManager().checkVINImage(null, mainFiatID, objectToReturn);
                }
            }

            // The mere presence of subscriptionList, even an empty one, flips isNewAPI. Entries
            // that SubscriptionFromJSON rejects are skipped, and a malformed entry stops the loop
            // but keeps the items added before it.
            if(vin.has("subscriptionList")) {
                JSONArray subscriptionList = null;
                try {
                    subscriptionList = vin.getJSONArray("subscriptionList");
                    this.isNewAPI = true;
                }
                catch(JSONException ex)
                {

                }

                if(subscriptionList != null)
                {
                    try {

                        for(int i = 0; i < subscriptionList.length(); i ++)
                        {
                            JSONObject currentObj = subscriptionList.getJSONObject(i);
                            SubscriptionCatalogueItem subscriptionCatalogueItem = SubscriptionCatalogueItem.SubscriptionFromJSON(currentObj);
                            if(subscriptionCatalogueItem != null)
                            {
                                vinSubscriptionCatalogue.addSubscription(subscriptionCatalogueItem);
                            }
                        }
                    }
                    catch(JSONException ex)
                    {
                        MessageUtility.printStackTrace(ex);
                    }
                }
            }

            // Both flags come from the freshly built catalogue. A gap filler VIN only queues its
            // request here; the response handler later looks the catalogue up by VIN and skips the
            // update if it finds none.
            objectToReturn.setHasUCLive(vinSubscriptionCatalogue.hasUCLive());

            objectToReturn.setHasGapFiller(vinSubscriptionCatalogue.hasGapFiller());

            if(vinSubscriptionCatalogue.hasGapFiller())
            {
                requestGapFillerServices(objectToReturn);
            }

            // The new catalogue is saved by insertOrUpdate, and the commit also applies the
            // deletions made at the start.
            realm.insertOrUpdate(vinSubscriptionCatalogue);
            realm.commitTransaction();
            realm.close();

            return objectToReturn;
        }
        realm.commitTransaction();
        realm.close();
        return null;
    }

    /**
     * Queues one gap filler request per VIN. It is sent with the current token and the user id in
     * the headers, and token refresh is disabled for it. The response refreshes that VIN's stored
     * catalogue, plate and contract type. The catalogue manager is moved to LOADING and is updated
     * again once every outstanding request has answered.
     */
    public void requestGapFillerServices(VINObject vinObject)
    {
        String vin = vinObject.vin;

        // Example: a request for this VIN started at t and another call arrives at t+5000, so it
        // is skipped. At t+15000 it is sent again and the map entry is overwritten.
        long lastRequest = gapFillerRequests.containsKey(vin) ? gapFillerRequests.get(vin) : 0;

        if(lastRequest == 0 || (System.currentTimeMillis() - lastRequest > 14000))
        {
            gapFillerRequests.put(vin, System.currentTimeMillis());

            String fiatID = LoginDataInterface.getInstance().getFiatId();
            String userToken = "Bearer " + LoginDataInterface.getInstance().getAccessToken();
            // Shares the token field with the main request. It is always the live token here, so
            // the comparison in onRequestFinished is unaffected.
            requestToken = LoginDataInterface.getInstance().getAccessToken();

            String url = EndpointManager.getInstance().getUrl("tsp_retrieve_services");
            JSONObject obj = new JSONObject();
            try
            {
                obj.put("vin", vin);
                obj.put("fiatid", fiatID);
            }
            catch(JSONException ex)
            {
                MessageUtility.printStackTrace(ex);
            }

            SubscriptionCatalogueManager.getInstance().setState(SubscriptionCatalogueManager.State.LOADING);

            GFJsonObjectRequest gapFillerRequest = new GFJsonObjectRequest(
                    url, obj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The VIN is removed first so the map size counts only the other
                            // outstanding requests. An expired token or a null response skips the
                            // parsing, but the last one still triggers the catalogue update.
                            gapFillerRequests.remove(vin);

                            if(Functions.isExpired(LoginDataInterface.getInstance().getExpirationDate()) || response == null)
                            {
                                if(gapFillerRequests.size() == 0)
                                {
                                    updateCatalogue();
                                }
                                return;
                            }

                            //At this point, service data is available
                            //Scan all services and find the expiration dates

                            Realm realm = Realm.getDefaultInstance();

                            // The stored catalogue itself (the manager hands out a detached copy),
                            // so the deletes and changes below reach the database.
                            SubscriptionCatalogue subscriptionCatalogue = realm.where(SubscriptionCatalogue.class).equalTo("VIN", vin).findFirst();

                            // With no stored catalogue for this VIN, nothing is updated: the plate
                            // and contract type are not set, and the VIN is not re-added.
                            if(subscriptionCatalogue != null) {
                                try {
                                    //Check global status
                                    int status = response.optInt("status", -1);
                                    int globalErrorCode = response.optInt("errorCode", -1);

                                    // Status 1 with one of these four codes stores the code and
                                    // removes the gap filler items, and vehicle status is marked
                                    // unavailable. Any other result clears the stored code to -1.
                                    if (status == 1 && (globalErrorCode == 5011 || globalErrorCode == 5010 || globalErrorCode == 5001 || globalErrorCode == 5000)) {

                                        realm.beginTransaction();

                                        //Save error code to be handled
                                        subscriptionCatalogue.setGapFillerErrorCode(globalErrorCode);

                                        //Delete any possible Gap filler service.
                                        subscriptionCatalogue.deleteGapFillerSubscriptions();

                                        realm.commitTransaction();
                                        FragmentServiceContainer.vehicleStatusAvailable = false;
                                    } else {
                                        realm.beginTransaction();

                                        //Clear the stored error code
                                        subscriptionCatalogue.setGapFillerErrorCode(-1);

                                        realm.commitTransaction();
                                    }

                                    // Existing gap filler items are removed before the listed
                                    // services are written back, so services missing from this
                                    // response disappear.
                                    JSONArray gapFillerServices = response.optJSONArray("services");

                                    if (gapFillerServices != null) {

                                        // The expiration is parsed with a numeric zone offset and
                                        // reformatted as yyyy-MM-dd in the device's default time
                                        // zone. An unparseable value leaves an empty end date.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

                                        realm.beginTransaction();
                                        subscriptionCatalogue.deleteGapFillerSubscriptions();
                                        realm.commitTransaction();

                                        for (int i = 0; i < gapFillerServices.length(); i++) {
                                            JSONObject currentObject = gapFillerServices.getJSONObject(i);

                                            // A missing id makes getLong throw, which the outer
                                            // catch handles. Vehicle status is then marked
                                            // unavailable and the remaining services are skipped,
                                            // but plate and contract type are still set.
                                            long idAsLong = currentObject.getLong("id");
                                            // These two specific ids reset a stored preference
                                            // flag through SharedPreferencesUtil; other ids leave
                                            // it alone.
                                            if(idAsLong == Long.parseLong("20004000") || idAsLong == Long.parseLong("20007000")) {
                                                SharedPreferencesUtil.setTelepassInitClicked(false);
                                            }
                                            String convertedID = Long.toString(idAsLong);

                                            //Get the expiration date of the service
                                            String expirationDate = "";

                                            try {
                                                expirationDate = sdf2.format(sdf.parse(currentObject.optString("expiration", "")));
                                            } catch (ParseException e) {
                                                MessageUtility.printStackTrace(e);
                                            }

                                            // An existing item with this id only gets its end date
                                            // refreshed. Otherwise a new item is added, with its
                                            // name looked up from the id.
                                            SubscriptionCatalogueItem subscriptionCatalogueItem = subscriptionCatalogue.getSubscriptions().where().equalTo("id", convertedID).findFirst();

                                            realm.beginTransaction();

                                            if (subscriptionCatalogueItem == null) {
                                                //Add the service to the catalogue
                                                SubscriptionCatalogueItem newService = new SubscriptionCatalogueItem();
                                                newService.setId(convertedID);
                                                newService.setName(SubscriptionCatalogueUtils.getNameForService(convertedID));
                                                newService.setEndDate(expirationDate);

                                                subscriptionCatalogue.addSubscription(newService);
                                            } else {
                                                subscriptionCatalogueItem.setEndDate(expirationDate);
                                            }

                                            realm.commitTransaction();
                                            // Set once per service written, so an empty services
                                            // array leaves the flag as it was.
                                            FragmentServiceContainer.vehicleStatusAvailable = true;
                                        }
                                    }

                                } catch (JSONException e) {
                                    FragmentServiceContainer.vehicleStatusAvailable = false;
                                    MessageUtility.printStackTrace(e);
                                }
                                // Defaults are an empty plate and the contract type "customer".
                                // The updated VINObject is added again so LoginDataInterface holds
                                // these values.
                                vinObject.setPlate(response.optString("plate", ""));
                                vinObject.setContractType(response.optString("contractType", "customer"));
                                LoginDataInterface.getInstance().addVin(vinObject);
                            }

                            realm.close();

                            if(gapFillerRequests.size() == 0)
                            {
                                updateCatalogue();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // A failed request updates the catalogue only if an update was postponed
                        // and no other request is outstanding. Otherwise the catalogue is not
                        // refreshed on this path.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            gapFillerRequests.remove(vin);
                            if(gapFillerRequests.size() == 0 && shouldUpdateCatalogue)
                            {
                                updateCatalogue();
                            }
                        }
                    });

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", userToken);
            headers.put("x-fiat_id", fiatID);
            gapFillerRequest.setHeaders(headers);
            gapFillerRequest.setRefreshTokenDisabled();
            // Requests are tagged with this class's canonical name in the shared queue.
            RequestManager.getInstance().addToRequestQueue(gapFillerRequest, this.getClass().getCanonicalName());
        }
    }


    /**
     * True when any associated VIN, or lastAssociatedVIN, is marked as waiting for service
     * activation for the current user. Failure paths use it to keep retrying while the app is in
     * the background.
     */
    protected boolean isActivatingVin() {
        if(LoginDataInterface.getInstance().getAssociatedVINS() != null) {
            for (VINObject vin : LoginDataInterface.getInstance().getAssociatedVINS()) {
                if (LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(vin.vin, LoginDataInterface.getInstance().getFiatId())) {
                    return true;

                }
            }
        }

        return lastAssociatedVIN != null && LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(lastAssociatedVIN.vin, LoginDataInterface.getInstance().getFiatId());
    }

    //Does nothing by default; subclasses may override it
    public void callRetrieveUserInvitations(String vin) {}
}

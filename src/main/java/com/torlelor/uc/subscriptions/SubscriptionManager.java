/*
 * Holds the process-wide state for the user's subscription list.
 * retrieveSubscriptionListFromServer posts the FiatId and the default VIN and sets a busy flag;
 * the response listener clears the flag and passes a 200 body to parseSubscriptionList, which
 * keeps only active entries, caches them and notifies the registered listener. getSubscriptionList
 * works separately, building service entries from the locally stored catalogue instead of the
 * network. The expiry helpers check either the cache or any list given to them.
 */
package com.torlelor.uc.subscriptions;

import android.os.AsyncTask;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.Functions;

import io.realm.RealmList;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionManager {

    /**
     * Created lazily on the first getInstance() call and then reused, so listener, cache and flags
     * are shared by every caller.
     */
    private static SubscriptionManager instance;
    public static SubscriptionManager getInstance(){
        if(instance==null)
            instance = new SubscriptionManager();
        return instance;
    }

    /**
     * Only one listener is kept; setting a new one replaces the previous one.
     */
    private OnSubscriptionListAvailableListener onSubscriptionListAvailableListener;
    public SubscriptionManager setOnSubscriptionListAvailableListener(OnSubscriptionListAvailableListener listener){
        this.onSubscriptionListAvailableListener = listener;
        return this;
    }

    private SubscriptionManager(){

    }

    public interface OnSubscriptionListAvailableListener {
        void onSubscriptionListAvailable(ArrayList<Subscription> subscriptionList);
        void onSubscriptionListError();
    }

    /**
     * Records which VIN the cached list was requested for; set when a request starts and reset to
     * null by error().
     */
    public String vinForCachedSubscriptionList = null;


    /**
     * True between the start of a list request and its finish or cancel; read and written through
     * the synchronized accessors below.
     */
    private boolean performingSubscriptionListRequest = false;

    /**
     * Built from the local catalogue with no network call; returns an empty list when the
     * catalogue is not valid.
     */
    public ArrayList<ServiceStatus> getSubscriptionList() {

        ArrayList<ServiceStatus> serviceList = new ArrayList<>();
        SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue();

        if(subscriptionCatalogue.isValid()) {
            RealmList<SubscriptionCatalogueItem> subsList = subscriptionCatalogue.getSubscriptions();
            // The gap filler entry holds only catalogue items whose id is among the gap filler
            // codes.
            if(subscriptionCatalogue.hasGapFiller()) {
                ServiceStatus serviceStatus = new ServiceStatus();
                serviceStatus.setName(ContextApplication.getContext().getString(R.string.ST_01_02));
                serviceStatus.setSubscriptions(subsList.where().in("id", SubscriptionCatalogueUtils.gapFillerSubscriptionsCodes()).findAll());
                serviceList.add(serviceStatus);
            }
            // The UC Live entry also appears when the catalogue has no UC Live item but the
            // default vehicle offers some service other than NONE; then it carries a status text
            // instead of subscriptions.
            if(subscriptionCatalogue.hasUCLive() || (LoginDataInterface.getInstance().getDefaultVINObject().getServiceAvailable() != VINObject.ServiceType.NONE)) {
                ServiceStatus serviceStatus = new ServiceStatus();
                serviceStatus.setUCLive(true);
                serviceStatus.setName(ContextApplication.getContext().getString(R.string.ST_01_08));
                if(subscriptionCatalogue.hasUCLive()) {
                    serviceStatus.setSubscriptions(subsList.where().in("id", SubscriptionCatalogueUtils.ucLiveSubscriptionsCodes()).findAll());
                }else {
                    serviceStatus.setStatus(ContextApplication.getContext().getString(R.string.ST_01_12));
                }
                serviceList.add(serviceStatus);
            }
        }

        return serviceList;

    }

    /**
     * Becomes true after the first successful parse and is not reset by errors or by
     * clearSubscriptions().
     */
    private boolean subscriptionListAvailable = false;

    public boolean subscriptionListAvailable(){
        return subscriptionListAvailable;
    }

    public synchronized void setSubscriptionListRequestPerforming(boolean performingSubscriptionListRequest) {
        this.performingSubscriptionListRequest = performingSubscriptionListRequest;
    }

    public synchronized boolean isSubscriptionListPerforming() {
        return performingSubscriptionListRequest;
    }

    /**
     * Results are delivered only through retrieveSubscriptionListListener; callers can poll
     * isSubscriptionListPerforming() to avoid overlapping requests.
     */
    public void retrieveSubscriptionListFromServer(){
        MessageUtility.inlineDebug("SUBSCRIPTIONS", "CALL RETRIEVE SUBSCRIPTION LIST FROM SERVER");

        //Set flag to indicate the request is being made
        this.setSubscriptionListRequestPerforming(true);

        //prepare fixed parameters
        String requestUrl = EndpointManager.getInstance().getUrl("getSubscriptionList");
        // Chained assignment: the VIN sent in the body is also stored as the VIN of the cached
        // list before the response arrives.
        String vin = vinForCachedSubscriptionList = LoginDataInterface.getInstance().getDefaultVIN();
        String x_fiat_id = LoginDataInterface.getInstance().getFiatId();
        String authorizationHeader = "Bearer " + LoginDataInterface.getInstance().getAccessToken();

        // Body sent is RetrieveSubscriptionList wrapping FiatId and VIN.
        JSONObject jsonBody = new JSONObject();
        JSONObject subData = new JSONObject();
        try {
            subData.put("FiatId", x_fiat_id);
            subData.put("VIN", vin);
            jsonBody = new JSONObject();
            jsonBody.put("RetrieveSubscriptionList", subData);
        } catch (JSONException e) {
        }

        Request requestObject = new Request(null, null);
        requestObject.setListener(retrieveSubscriptionListListener).jsonPost(requestUrl, jsonBody);
        requestObject.setHeaders(
                new UCHeader("Content-Type", "application/json"),
                new UCHeader("Media-Type", "application/json"),
                new UCHeader("Authorization", authorizationHeader),
                new UCHeader("x-fiat_id", x_fiat_id));
        requestObject.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Created once with the manager and reused by every list request.
     */
    private RequestListener retrieveSubscriptionListListener = new RequestListener() {
        @Override
        public void onRequestFinished(CustomResponse customResponse) {

            //Set flag to indicate that the request has finished
            setSubscriptionListRequestPerforming(false);

            String body = customResponse.getBody();

            MessageUtility.inlineDebug("SUBSCRIPTIONS", "--- RETRIEVE SUBSCRIPTION LIST RESPONSE ---");
            MessageUtility.inlineDebug("SUBSCRIPTIONS", body);

            int statusCode = customResponse.getStatusCode();

            // Only a 200 response reaches parsing; other codes go through error(), which also
            // clears the cached VIN.
            if (statusCode != HttpsURLConnection.HTTP_OK) {
                //the subscription list has not been retrieved correctly: report the error to the listener
                MessageUtility.inlineDebug("SUBSCRIPTIONS", "ERROR retrieving Subscription List");
                MessageUtility.inlineDebug("SUBSCRIPTIONS", "STATUS CODE:" + statusCode);
                MessageUtility.inlineDebug("SUBSCRIPTIONS", "RESPONSE BODY:" + body);
                error();

                return;
            }else {
                parseSubscriptionList(body);
            }
        }

        @Override
        public void onRequestCancelled() {

            // Cancel only clears the busy flag; no listener method is called and the cached VIN
            // stays set.
            setSubscriptionListRequestPerforming(false);

        }
    };

    /**
     * Used only for HTTP failures; parse failures in parseSubscriptionList call the listener
     * directly and keep the cached VIN.
     */
    private void error(){
        //Reset the cached Subscription VIN
        vinForCachedSubscriptionList = null;
        if(onSubscriptionListAvailableListener!=null)
            onSubscriptionListAvailableListener.onSubscriptionListError();
    }

    /**
     * Starts empty rather than null and is replaced, not changed, by each successful parse.
     */
    private ArrayList<Subscription> cachedSubscriptionList = new ArrayList<>();

    /**
     * Public so a body obtained elsewhere can be parsed with the same rules; the SubscriptionList
     * array is read before RESULT_STATUS, so a missing array fails even when the status reports an
     * error.
     */
    public void parseSubscriptionList(String body) {
        ArrayList<Subscription> subscriptionList = new ArrayList<>();
        boolean errorRetrievingSubscriptionList = false;

        try {
            JSONObject jsonBody = new JSONObject(body).getJSONObject("RetrieveSubscriptionListResponse");
            JSONArray subsArray = jsonBody.getJSONArray("SubscriptionList");

            JSONObject resultStatus = jsonBody.getJSONObject("RESULT_STATUS");
            String globalStatus = resultStatus.getString("STATUS_CODE");
            // The status is compared as text: null, empty or 0 count as success, any other value
            // such as 2 counts as an error.
            if (!Functions.stringIsNullOrEmpty(globalStatus) && !globalStatus.equalsIgnoreCase("0"))
                errorRetrievingSubscriptionList = true;
            MessageUtility.inlineDebug("SUBSCRIPTIONS", "STATUS: " + globalStatus);

            for (int i = 0; i < subsArray.length(); i++) {
                JSONObject subJSON = subsArray.getJSONObject(i);
                Subscription subscription = new Subscription(subJSON);
                // Keeps an entry when its localized status text is Active, ignoring case, or its
                // code is ACT; entries with N/A status codes are dropped unless the text matches.
                if (subscription.getSubscriptionStatus().equalsIgnoreCase("Active") || subscription.getSubscriptionStatusCode().equalsIgnoreCase("ACT"))
                    subscriptionList.add(subscription);
            }
        } catch (JSONException e) {
            MessageUtility.inlineDebug("SUBSCRIPTIONS", "Error retrieving subscription list");
            // Setting the list to null goes together with the error flag, so the success branch
            // always has a list.
            subscriptionList = null;
            errorRetrievingSubscriptionList = true;
        }

        // On error the cache and availability flag stay as they were from the last success.
        if (errorRetrievingSubscriptionList) {
            if(onSubscriptionListAvailableListener!=null)
                onSubscriptionListAvailableListener.onSubscriptionListError();

        }else {
            // An empty array still succeeds, giving an empty cache and subscriptionListAvailable
            // true.
            if(subscriptionList!=null) {
                cachedSubscriptionList = subscriptionList;
                subscriptionListAvailable = true;
                if(onSubscriptionListAvailableListener!=null)
                    onSubscriptionListAvailableListener.onSubscriptionListAvailable(subscriptionList);

            }
        }
    }

    public void printSubscriptions(){
        MessageUtility.inlineDebug("SUBSCRIPTIONS", "######## PRINT SUBSCRIPTIONS");
        // The cache is never set to null by this class, so this branch only logs the message for
        // an externally assigned null.
        if(cachedSubscriptionList == null)
            MessageUtility.inlineDebug("SUBSCRIPTIONS", "no subscriptions retrieved");
        else {
            for(Subscription subscription : cachedSubscriptionList){
                MessageUtility.inlineDebug("SUBSCRIPTIONS", subscription.getSubscriptionID());
                MessageUtility.inlineDebug("SUBSCRIPTIONS", subscription.getSubscriptionName());
                MessageUtility.inlineDebug("SUBSCRIPTIONS", subscription.getSubscriptionStatus());
                MessageUtility.inlineDebug("SUBSCRIPTIONS", subscription.getSubscriptionExpiryDateAsString());
                MessageUtility.inlineDebug("SUBSCRIPTIONS", "---");
            }
        }
    }

    public ArrayList<Subscription> getCachedSubscriptionList() {
        return cachedSubscriptionList;
    }

    /**
     * Empties the same list object returned by getCachedSubscriptionList, so earlier references
     * become empty too; the availability flag is left as it was.
     */
    public void clearSubscriptions(){
        cachedSubscriptionList.clear();
    }

    public boolean atLeastOneSubscriptionExpiredOrExpiring(){
        return atLeastOneSubscriptionExpiredOrExpiring(cachedSubscriptionList);
    }

    /**
     * Scans every entry without stopping early; null or empty input gives false.
     */
    public boolean atLeastOneSubscriptionExpiredOrExpiring(ArrayList<Subscription> subscriptions){
        boolean atLeastOneExpiredOrExpiring = false;
        if(subscriptions!=null)
            for(Subscription subscription : subscriptions)
                if(subscription.isExpired() || subscription.isExpiring())
                    atLeastOneExpiredOrExpiring= true;

        return atLeastOneExpiredOrExpiring;
    }

    /**
     * Because isExpiring() is also true for past expiry dates, this returns true for
     * already-expired subscriptions as well.
     */
    public boolean atLeastOneSubscriptionExpiring(ArrayList<Subscription> subscriptions){
        boolean atLeastOneExpiredOrExpiring = false;
        if(subscriptions!=null)
            for(Subscription subscription : subscriptions)
                if(subscription.isExpiring())
                    atLeastOneExpiredOrExpiring= true;

        return atLeastOneExpiredOrExpiring;
    }


}

/*
 * Models one subscription and, on request, loads its product list from the server. A Subscription
 * is built from one JSON entry of the server's subscription list, or as a fixed demo instance.
 * Missing text fields are stored as a placeholder rather than null. Expiry checks parse the stored
 * ISO string with Joda each time they are called. retrieveSubscriptionDetailsFromServer posts the
 * subscription ID asynchronously; the response flows through parseDetails into the shared Details
 * object and ends in exactly one listener callback, except when the request is cancelled.
 */
package com.torlelor.uc.subscriptions;

import android.os.AsyncTask;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Subscription {

    /**
     * JSON keys read by the constructor from one entry of the server's subscription list.
     */
    private final String SUBSCRIPTION_ID_KEY = "SubscriptionID";
    private final String SUBSCRIPTION_NAME_KEY = "SubscriptionName";
    private final String SUBSCRIPTION_STATUS_KEY = "SubscriptionStatus";
    private final String SUBSCRIPTION_STATUS_CODE_KEY = "SubscriptionStatusCode";
    /**
     * Status code that selects the active status text; any other value, including the placeholder,
     * selects the other text.
     */
    private final String SUBSCRIPTION_STATUS_CODE_ACTIVE = "ACT";
    private final String EXPIRY_DATE_KEY = "ExpiryDate";
    /**
     * Stored instead of a field value when its JSON key is missing or not convertible to a string.
     */
    private final String NOT_AVAILABLE = "N/A";

    /**
     * Optional; when null, detail results are only logged and the caller must poll
     * detailsAvailable().
     */
    private OnSubscriptionAvailableListener subscriptionAvailableListener;

    private String subscriptionID;
    private String subscriptionName;
    private String subscriptionStatus;
    private String subscriptionStatusCode;
    private String expiryDate;
    /**
     * Created empty in both constructors and filled in place by parseDetails, so references from
     * accessDetails() see later updates.
     */
    private Details subscriptionDetails;


    /**
     * Returns this so a caller can chain the setter straight into
     * retrieveSubscriptionDetailsFromServer().
     */
    public Subscription setOnSubscriptionAvailableListener(OnSubscriptionAvailableListener subscriptionAvailableListener){
        this.subscriptionAvailableListener = subscriptionAvailableListener;
        return this;
    }

    /**
     * Each field is read in its own try block, so a missing key only replaces that field with N/A
     * and never aborts construction.
     */
    public Subscription(JSONObject json){

        subscriptionDetails = new Details();

        try {
            subscriptionID = json.getString(SUBSCRIPTION_ID_KEY);
        }catch (JSONException e){
            this.subscriptionID = NOT_AVAILABLE;
        }

        try {
            subscriptionName = json.getString(SUBSCRIPTION_NAME_KEY);
        }catch (JSONException e){
            subscriptionName = NOT_AVAILABLE;
        }

        try {
            subscriptionStatusCode = json.getString(SUBSCRIPTION_STATUS_CODE_KEY);
        }catch (JSONException e) {
            subscriptionStatusCode = NOT_AVAILABLE;
        }

        // The status text is derived from the code, not read from JSON: null, empty, N/A or any
        // code other than ACT all give the same non-active resource string.
        if(Functions.stringIsNullOrEmpty(subscriptionStatusCode) || !subscriptionStatusCode.equals(SUBSCRIPTION_STATUS_CODE_ACTIVE))
            subscriptionStatus = ApplicationContextProvider.getContext().getString(R.string.HMI_TXT_0522);
        else
            subscriptionStatus = ApplicationContextProvider.getContext().getString(R.string.HMI_TXT_0521);

        try {
            expiryDate = json.getString(EXPIRY_DATE_KEY);
        }catch (JSONException e){
            expiryDate = NOT_AVAILABLE;
        }


    }

    /**
     * Used only through demoSubscription(); the status code stays null and the expiry is always 30
     * days ahead, so isExpired() and isExpiring() return false.
     */
    private Subscription(boolean demo){
        if(demo){
            subscriptionName = "uconnect package";
            subscriptionStatus = ApplicationContextProvider.getContext().getString(R.string.HMI_TXT_0521);
            subscriptionID = "0001";

            // Produces an ISO-like string with a literal .0 and Z, which new DateTime(String) in
            // getSubscriptionExpiryDate can parse back.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.0'Z'");
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.DATE, 30);
            expiryDate = simpleDateFormat.format(c.getTime());

            Details details = new Details();
            details.addProduct(new Product("Facebook"))
                    .addProduct(new Product("Uconnect for Twitter"))
                    .addProduct(new Product("TuneIn"))
                    .addProduct(new Product("Deezer"))
                    .addProduct(new Product("Reuters"))
                    .addProduct(new Product("my:Car"))
                    .addProduct(new Product("eco:Drive"))
                    .addProduct(new Product("TomTom Live"));
            subscriptionDetails = details;
        }
    }

    /**
     * Starts false and becomes true only after a successful parseDetails; a later failed parse
     * with STATUS_CODE above zero sets it back to false.
     */
    private boolean detailsAvailable = false;

    public boolean detailsAvailable(){
        return this.detailsAvailable;
    }

    public static Subscription demoSubscription(){
        return new Subscription(true);
    }

    public String getSubscriptionID() {
        return subscriptionID;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }
    public String getSubscriptionStatusCode(){
        return subscriptionStatusCode;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Calls the parser three times; there is no zero padding, so day 7 of month 3 prints as 7/3/
     * followed by the year.
     */
    public String getSubscriptionExpiryDateAsString(){
        return getSubscriptionExpiryDate().getDayOfMonth() + "/" + getSubscriptionExpiryDate().getMonthOfYear() + "/" + getSubscriptionExpiryDate().getYear();
    }

    /**
     * A value that is not an ISO date, such as the N/A placeholder, makes the Joda constructor
     * throw, and this propagates to every caller below.
     */
    private DateTime getSubscriptionExpiryDate(){
        return new DateTime(expiryDate);
    }

    /**
     * Compares against the current instant each call, so the result can change over time for the
     * same object.
     */
    public boolean isExpired(){
        if(getSubscriptionExpiryDate().isBeforeNow())
            return true;
        else
            return false;
    }

    /**
     * True once the expiry is less than 10 days away and also for any past expiry; for example an
     * expiry 5 days ahead minus 10 days lies 5 days in the past, giving true.
     */
    public boolean isExpiring(){
        if(getSubscriptionExpiryDate().minusDays(10).isBeforeNow())
            return true;
        else
            return false;
    }


    public Details accessDetails(){
        return subscriptionDetails;
    }

    /**
     * Reads productList directly, so it logs whatever the last parse or addProduct left there.
     */
    public void printDetails(){
        MessageUtility.inlineDebug("SUBSCRIPTION", "###### details for subscription " + subscriptionName + " ######");
        for(Product product : subscriptionDetails.productList)
            MessageUtility.inlineDebug("SUBSCRIPTION", "product name:" + product.productName);
        MessageUtility.inlineDebug("SUBSCRIPTION", "############");
    }

    /**
     * Only builds and starts the request; results arrive later through the listener below, which
     * calls parseDetails or error().
     */
    public void retrieveSubscriptionDetailsFromServer(){
        //prepare fixed parameters
        String requestUrl = EndpointManager.getInstance().getUrl("getSubscriptionDetails");
        String x_fiat_id = LoginDataInterface.getInstance().getFiatId();
        // The token is read when the request is built, so a token refreshed afterwards is not used
        // by this request.
        String authorizationHeader = "Bearer " + LoginDataInterface.getInstance().getAccessToken();

        // Any status other than 200 or a body that is not a JSON object ends in error(); only a
        // parsed object reaches parseDetails.
        RequestListener subscriptionDetailListener = new RequestListener() {
            @Override
            public void onRequestFinished(CustomResponse customResponse) {

                String body = customResponse.getBody();

                MessageUtility.inlineDebug("SUBSCRIPTION", "--- GET SUBSCRIPTION DETAILS RESPONSE ---");
                MessageUtility.inlineDebug("SUBSCRIPTION", body);

                int statusCode = customResponse.getStatusCode();

                if (statusCode != HttpsURLConnection.HTTP_OK) {
                    MessageUtility.inlineDebug("SUBSCRIPTION", "ERROR retrieving details for Subscription: " + subscriptionName);
                    MessageUtility.inlineDebug("SUBSCRIPTION", "STATUS CODE:" + statusCode);
                    MessageUtility.inlineDebug("SUBSCRIPTION", "RESPONSE BODY:" + body);
                    error();
                    return;
                }

                JSONObject bodyJson = null;

                try {
                    bodyJson = new JSONObject(body);
                } catch (JSONException e) {
                    MessageUtility.inlineDebug("SUBSCRIPTION", "ERROR parsing details for Subscription: " + subscriptionName);
                    error();
                    return;
                }

                parseDetails(bodyJson);
            }

            @Override
            public void onRequestCancelled() {
                // Only logged: neither onDetailsAvailable nor onDetailsError fires, so a listener
                // waiting for one of them receives nothing.
                MessageUtility.inlineDebug("SUBSCRIPTION", "ERROR Request for retrieving details of Subscription: " + subscriptionName + " cancelled");

            }
        };



        // Body sent is RetrieveSubscriptionDetail wrapping SubscriptionID; put only throws here
        // for invalid values, so the catch leaves the body as built so far.
        JSONObject jsonBody = new JSONObject();
        JSONObject subData = new JSONObject();
        try {
            subData.put("SubscriptionID", subscriptionID);
            jsonBody = new JSONObject();
            jsonBody.put("RetrieveSubscriptionDetail", subData);
        } catch (JSONException e) {
        }

        Request requestObject = new Request(null, null);
        // The listener must be attached and the POST configured before executeOnExecutor starts
        // the task.
        requestObject.setListener(subscriptionDetailListener).jsonPost(requestUrl, jsonBody);
        requestObject.setHeaders(
                new UCHeader("Content-Type", "application/json"),
                new UCHeader("Media-Type", "application/json"),
                new UCHeader("Authorization", authorizationHeader),
                new UCHeader("x-fiat_id", x_fiat_id));
        // Runs on the shared thread pool, so several detail requests can run in parallel.
        requestObject.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Exactly one of these is called per completed request that reaches the listener; the
     * Subscription is passed back so one listener can serve many subscriptions.
     */
    public interface OnSubscriptionAvailableListener {
        void onDetailsAvailable(Subscription subscription);
        void onDetailsError(Subscription subscription);
    }

    /**
     * Expects RetrieveSubscriptionDetailResponse holding RESULT_STATUS and a PRODUCT array; any
     * missing key or wrong type raises JSONException and ends in error().
     */
    private void parseDetails(JSONObject json){
        try {
            JSONObject responseBody = json.getJSONObject("RetrieveSubscriptionDetailResponse");

            JSONObject resultStatus = responseBody.getJSONObject("RESULT_STATUS");
            int statusCode = resultStatus.getInt("STATUS_CODE");

            // Zero means success; for example STATUS_CODE 3 logs the server's error code and
            // description and reports an error, leaving the product list untouched.
            if(statusCode > 0){
                detailsAvailable = false;

                String errorCode = resultStatus.getString("ERROR_CODE");
                String errorDescription = resultStatus.getString("ERROR_DESCRIPTION");
                MessageUtility.inlineDebug("SUBSCRIPTION", "ERROR retrieving details for Subscription: " + subscriptionName);
                MessageUtility.inlineDebug("SUBSCRIPTION", "ERROR CODE:" + errorCode);
                MessageUtility.inlineDebug("SUBSCRIPTION", "ERROR DESCRIPTION:" + errorDescription);
                this.error();
                return;
            }

            JSONArray productJsonArray = responseBody.getJSONArray(Details.PRODUCTS_ARRAY_KEY);

            // Cleared before refilling so repeated fetches do not duplicate products; if an entry
            // lacks ProductName midway, the list keeps only the entries parsed before it.
            subscriptionDetails.productList.clear();
            for(int i=0; i < productJsonArray.length(); i++){
                JSONObject productJson = productJsonArray.getJSONObject(i);
                String productName = productJson.getString(Product.PRODUCT_NAME_KEY);
                subscriptionDetails.productList.add(new Product(productName));
            }

            // Set before notifying so the listener can already rely on detailsAvailable()
            // returning true.
            detailsAvailable = true;
            if(this.subscriptionAvailableListener!=null)
                this.subscriptionAvailableListener.onDetailsAvailable(this);
        }catch (JSONException e){
            MessageUtility.inlineDebug("SUBSCRIPTION", "ERROR parsing details for Subscription: " + subscriptionName);
            this.error();
        }
    }

    /**
     * Common failure path for HTTP, JSON and server-status errors; does nothing without a
     * listener.
     */
    private void error(){
        if(this.subscriptionAvailableListener!=null)
            this.subscriptionAvailableListener.onDetailsError(this);
    }




    /**
     * Inner class so its products belong to one Subscription; the list may become null only
     * through setProducts(null), hence the null checks below.
     */
    public class Details {
        private ArrayList<Product> productList = new ArrayList<>();
        public static final String PRODUCTS_ARRAY_KEY = "PRODUCT";

        /**
         * Stores the given list itself, so later changes by the caller show up in this
         * subscription.
         */
        public void setProducts(ArrayList<Product> products){
            this.productList = products;
        }

        /**
         * Recreates the list if it was set to null and returns this for chaining, as the demo
         * constructor does.
         */
        public Details addProduct(Product product){
            if(this.productList == null)
                this.productList = new ArrayList<>();
            this.productList.add(product);
            return this;
        }

        public ArrayList<Product> getProductList() {
            return productList;
        }

        /**
         * False for both a null list and an empty list.
         */
        public boolean hasDetails(){
            if(productList == null)
                return false;
            if (productList.size() != 0)
                return true;
            return false;
        }


}
    /**
     * Holds only the name read from ProductName in each PRODUCT array entry.
     */
    public class Product {
        public static final String PRODUCT_NAME_KEY = "ProductName";
        private String productName;

        public Product(String productName){
            this.productName = productName;
        }

        public String getProductName() {
            return productName;
        }
    }
}

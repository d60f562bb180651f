/*
 * Sends a terms-and-conditions acceptance as a JSON POST carrying the fiat id, email and
 * disclaimer code, then reports back to one listener with the fiat id. runRequest builds an
 * AsyncTask-based Request whose callbacks land in this object. onRequestFinished notifies the
 * listener, while onRequestCancelled re-enters runRequest, so a cancelled send is retried until
 * the attempt count passes two. The listener hears of completion whether or not a response
 * arrived, and the response content is never read.
 */
package com.torlelor.uc.requests;

import android.content.Context;
import android.os.AsyncTask;

import com.torlelor.common.logs.Log;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;

import java.util.ArrayList;

public class TCAcceptanceServiceRequest implements RequestListener {

    public interface TCAcceptanceListener {
        public void onSendingTermsAndConditionsAcceptanceCompleted(String fiatId);
    }

    /**
     * Keys of the JSON body, each paired with its matching field value in runRequest.
     */
    private final String FIAT_ID = "fiatId";
    private final String EMAIL = "email";
    private final String DISCLAIMER_CODE = "disclaimerCode";

    private Context context;
    private String fiatId;
    private String email;
    private String disclaimerCode;

    private TCAcceptanceListener tCAcceptanceListener;
    /**
     * Counts runRequest calls over this object's life and is never reset, so one instance executes
     * at most two requests.
     */
    private int requestCount;

    private Request sendTCAcceptanceRequest;

    public TCAcceptanceServiceRequest(Context context, String fiatId, String email, String disclaimerCode, TCAcceptanceListener tCAcceptanceListener) {
        this.context = context;
        this.fiatId = fiatId;
        this.email = email;
        this.disclaimerCode = disclaimerCode;
        this.tCAcceptanceListener = tCAcceptanceListener;
    }

    /**
     * Builds a new request whenever the previous one has already run (an AsyncTask executes
     * only once). Each call raises
     * requestCount: calls 1 and 2 send the request, and call 3 or later only notifies the
     * listener. Because onRequestCancelled calls this again, the first call plus two cancellations
     * reaches the third call, which reports completion without any response.
     */
    public void runRequest(){

        if(sendTCAcceptanceRequest==null || sendTCAcceptanceRequest.getStatus() != AsyncTask.Status.PENDING){
            new ArrayList<>();
            String url = EndpointManager.getInstance().getUrl("termsAndConditionsAcceptance");
            // The request gets this object as its listener, so its completion or cancellation
            // comes back through onRequestFinished or onRequestCancelled.
            sendTCAcceptanceRequest = (Request) new Request(this, null).jsonPost(url, FIAT_ID, fiatId, EMAIL, email, DISCLAIMER_CODE, disclaimerCode);
        }
        requestCount++;

        Log.d(getClass().getSimpleName(), "requestCount: " + requestCount);

        if(requestCount<=2){
            // Runs on the shared thread pool rather than AsyncTask's default serial executor, so
            // it does not queue behind other serial tasks.
            sendTCAcceptanceRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Log.d(getClass().getSimpleName(), "tc acceptance request sent.");
        }
        else {
            notifyListenerOnRequestCompletion();
        }
    }

    @Override
    public void onRequestFinished(CustomResponse response) {
        Log.d(getClass().getSimpleName(), "onRequestFinished()");
        // Completion is reported for any response, whatever its status code.
        notifyListenerOnRequestCompletion();
    }

    @Override
    public void onRequestCancelled() {
        Log.d(getClass().getSimpleName(), "onRequestCancelled()");
        // Retries through runRequest, which counts this as another attempt.
        runRequest();
    }

    private void notifyListenerOnRequestCompletion(){
        // The listener is optional; with none set, the outcome is dropped.
        if (!(this.tCAcceptanceListener==null)) {
            this.tCAcceptanceListener.onSendingTermsAndConditionsAcceptanceCompleted(this.fiatId);
        }
    }
}

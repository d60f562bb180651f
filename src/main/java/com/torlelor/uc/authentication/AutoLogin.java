/*
 * Gets fresh tokens from a stored user id without asking for a password. performAutoLogin reports
 * start to an OnAutoLoginListener, posts the Base64-encoded consumer key and secret with the id as
 * JSON to the autoLogin endpoint, and runs the request on the AsyncTask thread pool. The
 * requestListener field parses the reply and calls the listener's completed callback with the
 * token values, or error through error(). Every failure reports the same ERROR text, and server
 * error codes are only logged.
 */
package com.torlelor.uc.authentication;

import android.content.Context;
import android.os.AsyncTask;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.Configuration;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoLogin {
    
    /**
     * The single description passed to onAutoLoginError for every failure, whatever the cause.
     */
    private final String ERROR= "Impossible to perform autologin";
    private final String FIAT_ID_TAG = "fiatid";
    private final String STATUS_TAG = "status";
    private final String STATUS_0_OK = "0";
    private final String BEAN_TAG = "bean";
    private final String ACCESS_TOKEN_TAG = "access_token";
    private final String ENCRYPTED_TOKEN_TAG = "encrypted_token";
    private final String EXPIRES_IN_TAG = "expires_in";
    private final String ERROR_CODE_TAG = "errorCode";
    private final String ERROR_DESCRIPTION_TAG= "errorDescription";
    
    /**
     * Receives the asynchronous reply; the parsing below decides which callback the listener gets.
     */
    private RequestListener requestListener = new RequestListener() {
        
        @Override
        public void onRequestFinished(CustomResponse response) {
            String responseBody = response.getBody();
            int statusCode = response.getStatusCode();
            
            MessageUtility.inlineDebug(LOG_TAG,"status code " + statusCode);
            MessageUtility.inlineDebug(LOG_TAG, "response body length " + (responseBody == null ? 0 : responseBody.length()));
            
            // Any status other than 200 is reported as an error without looking at the body.
            if(statusCode != 200){
                error(ERROR);
                return;
            }
            
            JSONObject bean;
            
            try {
                JSONObject json = new JSONObject(responseBody);
                // Both the bean object and status are read before status is checked, so a reply
                // missing either throws and ends in the catch as an error.
                bean = json.getJSONObject(BEAN_TAG);
                String status = json.getString(STATUS_TAG);
                
                // Status "0" means success; any other value is treated as a failure described
                // inside the bean.
                if(status.equals(STATUS_0_OK)) {
                    
                    String accessToken = bean.getString(ACCESS_TOKEN_TAG);
                    String encryptedToken = bean.getString(ENCRYPTED_TOKEN_TAG);
                    // expires_in must be numeric here, since getLong throws on a value it cannot
                    // read as a number.
                    long expiresIn = bean.getLong(EXPIRES_IN_TAG);
                    
                    if(AutoLogin.this.listener != null)
                        listener.onAutoLoginCompleted(accessToken, encryptedToken, expiresIn);
                    
                }else{
                    // A failure bean lacking these fields throws into the catch, so the listener
                    // gets the same ERROR text either way.
                    String errorCode = bean.getString(ERROR_CODE_TAG);
                    String errorDescription = bean.getString(ERROR_DESCRIPTION_TAG);
                    MessageUtility.inlineDebug(LOG_TAG, "error code :" + errorCode);
                    MessageUtility.inlineDebug(LOG_TAG, "error :" + errorDescription);
                    error(ERROR);
                }
                
            } catch (JSONException e) {
                error(ERROR);
            }
        }
        
        // A cancelled request sends no callback to the listener.
        @Override
        public void onRequestCancelled() {
        }
    };
    
    private OnAutoLoginListener listener;
    
    private Context context;
    
    private final String LOG_TAG = "AUTOLOGIN";
    
    public AutoLogin(Context context) {
        this.context = context;
    }
    
    public AutoLogin setOnAutoLoginListener(OnAutoLoginListener listener) {
        this.listener = listener;
        return this;
    }
    
    /**
     * onAutoLoginStarted fires before any work, so every later completed or error callback follows
     * it. Unlike the Basic header in Authorization, the key and secret are Base64-encoded one at a
     * time and sent as separate JSON fields.
     */
    public void performAutoLogin(String fiatId) {
        
        if(listener != null)
            listener.onAutoLoginStarted();
        
        String consumerKey;
        String consumerSecret;
        
        try {
            consumerKey = new String(new Base64().encode(Configuration.getInstance().getEnvironmentParameter("consumerKey").getBytes()), "UTF-8");
            consumerSecret  = new String(new Base64().encode(Configuration.getInstance().getEnvironmentParameter("consumerSecret").getBytes()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            error(ERROR);
            return;
        }
        
        String url = EndpointManager.getInstance().getUrl("autoLogin");
        
        Request request = new Request(requestListener,context);
        request.jsonPost(url,"consumerKey",consumerKey, "consumerSecret", consumerSecret, FIAT_ID_TAG, fiatId);
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
    
    /**
     * Callbacks for an auto-login run: started, then exactly one of completed or error for each
     * response that arrives.
     */
    public interface OnAutoLoginListener {
        
        public void onAutoLoginStarted();
        
        public void onAutoLoginCompleted(String accessToken, String encryptedToken, long expireTime);
        
        public void onAutoLoginError(String errorDescription);
        
    }
    
    /**
     * Logs the description, then passes it on if a listener is set.
     */
    private void error(String errorDescription) {
        
        MessageUtility.inlineDebug(LOG_TAG, "ERROR " + errorDescription);
        
        if(listener != null)
            listener.onAutoLoginError(errorDescription);
        
    }
}

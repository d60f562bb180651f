/*
 * Exchanges a SAML assertion for OAuth tokens and, separately, revokes the current token. The
 * constructor loads the consumer key and secret, setSamlAndUsername supplies the assertion, and
 * execute runs token(), which posts a saml2-bearer grant with Basic client authentication. The
 * response runs synchronously on the calling thread. The JSON reply becomes either a token map via
 * setAuthorized or an error map via setUnauthorized, and callers read it with getResult. The
 * static revoke reads the saved token from LoginDataInterface and sends an asynchronous request
 * whose result is only logged.
 */
package com.torlelor.uc.authentication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.Configuration;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.ApplicationContextProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class Authorization {
    
    /**
     * Keys added by setAuthorized and setUnauthorized; token fields in the success map use the
     * server's own JSON key names instead.
     */
    public static final String RESULT_KEY_USERNAME = "username";
    public static final String RESULT_KEY_RESPONSE = "response";
    public static final String RESULT_KEY_ERROR_CODE = "error code";
    public static final String RESULT_KEY_ERROR = "error description";
    
    /**
     * Set through setSamlAndUsername; token() sends saml as the assertion, and both result maps
     * carry username.
     */
    protected String username;
    protected String saml;
    
    private Context context;
    private String consumerKey;
    private String consumerSecret;
    
    private String authorizationCode;
    private HashMap<String, Object> resultMap;
    
    
    /**
     * Key and secret are read once here, so configuration changes after construction do not affect
     * this instance.
     */
    public Authorization(Context context) {
        this.context = context;
        updateConsumerKeyAndSecret();
    }
  
    /**
     * Chainable setter that must be called before execute, because token() posts the saml field as
     * the assertion.
     */
    public Authorization setSamlAndUsername(String saml, String username) {
        this.saml = saml;
        this.username = username;
        
        return this;
    }
    
    public void execute() {
        token();
    }
    
    /**
     * Keeps the caller's map itself as the result and adds the username to it.
     */
    protected void setAuthorized(HashMap<String, Object> result) {
        resultMap = result;
        resultMap.put(RESULT_KEY_USERNAME, username);
    }

    /**
     * Logs the failed response at error level and builds a map of description, raw response, error
     * code and username.
     */
    protected void setUnauthorized(CustomResponse response, String errorDesc, String errorCode) {
        MessageUtility.inlineDebug("LOGIN AUTHORIZATION", "CODE:" + response.getStatusCode(), true, Log.ERROR);
        MessageUtility.inlineDebug("LOGIN AUTHORIZATION", "STATUS LINE:" + response.getStatusLine(), true, Log.ERROR);
        MessageUtility.inlineDebug("LOGIN AUTHORIZATION", "BODY:" + response.getBody(), true, Log.ERROR);
        
        resultMap = new HashMap<String, Object>();
        resultMap.put(RESULT_KEY_ERROR, errorDesc);
        resultMap.put(RESULT_KEY_RESPONSE, response);
        resultMap.put(RESULT_KEY_ERROR_CODE, errorCode);
        resultMap.put(RESULT_KEY_USERNAME, username);
    }

    public HashMap<String, Object> getResult() {
        return resultMap;
    }

    
    private void token() {
        // Builds the Basic credential as key:secret in Base64; for key "k" and secret "s", "k:s"
        // encodes to "azpz". With both empty the pair is ":".
        String creds = consumerKey + ":" + consumerSecret;
        String headerValue = "";
        
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice; if it were, headerValue would stay empty.
            headerValue = new String(new Base64().encode(creds.getBytes()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            MessageUtility.printStackTrace(e);
        }
        
        String urlWithParams = EndpointManager.getInstance().getUrl("token");
        
        try {
            URLEncoder.encode(saml, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        
        CustomResponse response = new Request()
        .post(urlWithParams, "grant_type", "urn:ietf:params:oauth:grant-type:saml2-bearer", "assertion", saml, "scope", "PRODUCTION")
        .setHeaders(new UCHeader("Authorization", "Basic " + headerValue))
        .execute();
        
        // This local map shadows the field; setAuthorized later makes it the field's value.
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        String responseBody = response.getBody();
        
        // A null body becomes an empty JSON object, so it ends in the generic-error branch with
        // code "-1" instead of throwing.
        if (responseBody == null) {
            responseBody = "{}";
        }
        
        JSONObject object;
        try {
            object = new JSONObject(responseBody);
            
            if (object.has("access_token")) {
                
                // getString throws JSONException if any of these six keys is absent, which sends
                // the whole reply to the catch below as a "-1" failure.
                String accessToken = object.getString("access_token");
                String tokenType = object.getString("token_type");
                String expiresIn = object.getString("expires_in");
                String refreshToken = object.getString("refresh_token");
                String encryptedToken = object.getString("encrypted_token");
                String fiatId = object.getString("fiat_id");
                
                resultMap.put("access_token", accessToken);
                resultMap.put("token_type", tokenType);
                resultMap.put("expires_in", expiresIn);
                resultMap.put("refresh_token", refreshToken);
                resultMap.put("encrypted_token", encryptedToken);
                resultMap.put("fiat_id", fiatId);
                
                setAuthorized(resultMap);
                MessageUtility.inlineDebug("FIAT_ID", "LOGGED FIAT ID: " + fiatId);
                MessageUtility.inlineDebug("EXPIRES_IN", "EXPIRES_IN: " + expiresIn);
                
            } else if (object.has("error_description")) {
                String error = object.getString("error_description");
                // The error key must also be present; if it is absent getString throws and the
                // catch records code "-1".
                String errorCode = object.getString("error");
                // only error 510 shows the server's description
                String message = (errorCode != null && errorCode.equalsIgnoreCase("510")) ? error : ApplicationContextProvider.getContext().getString(R.string.IAM_ERR_M_0000);
                
                setUnauthorized(response, message, errorCode);
            } else {
                // A JSON reply with neither a token nor an error description is reported as the
                // generic error with code "-1".
                setUnauthorized(response, ApplicationContextProvider.getContext().getString(R.string.IAM_ERR_M_0000), "-1");
            }
        } catch (JSONException e) {
            setUnauthorized(response, ApplicationContextProvider.getContext().getString(R.string.IAM_ERR_M_0000), "-1");
            
        }
    }
    
    /**
     * Missing parameters become empty strings, so the Basic credential never contains the text
     * "null".
     */
    private void updateConsumerKeyAndSecret() {
        consumerKey = Configuration.getInstance().getEnvironmentParameter("consumerKey");
        consumerSecret = Configuration.getInstance().getEnvironmentParameter("consumerSecret");
        
        if (consumerKey == null) {
            consumerKey = "";
        }
        
        if (consumerSecret == null) {
            consumerSecret = "";
        }
    }
    
    /**
     * Fire-and-forget: if the stored id or token is null it logs and returns without a request,
     * and the token itself is masked in the log. Otherwise it sends a JSON POST with Bearer and id
     * headers, and the listener only logs the finished or cancelled state.
     */
    public static void revoke() {
        MessageUtility.inlineDebug("REVOKE", "Starting revoke request");
        String fiatId = LoginDataInterface.getInstance().getFiatId();
        String token = LoginDataInterface.getInstance().getAccessToken();
        
        if (fiatId == null || token == null) {
            MessageUtility.inlineDebug("REVOKE", "Fiat ID("+ fiatId + ") or token("+ (token == null ? "null" : "***") + ") are null");
            return;
        }
        
        String url = EndpointManager.getInstance().getUrl("revoke");
        RequestListener listener = new RequestListener() {
            
            @Override
            public void onRequestFinished(CustomResponse response) {
                MessageUtility.inlineDebug("REVOKE", "Revoke request finished");
            }
            
            @Override
            public void onRequestCancelled() {
                MessageUtility.inlineDebug("REVOKE", "Revoke request cancelled");
            }
        };
        
        Request request = new Request(listener, null);
        request.jsonPost(url);
        request.setHeaders(new UCHeader("Authorization", "Bearer " + token),
                           new UCHeader("x-fiat_id", fiatId),
                           new UCHeader("Content-Type", "application/json"));
        // Runs on the AsyncTask thread pool, so the call neither blocks the caller nor waits
        // behind tasks on the default serial executor.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
    
}

/*
 * Signs a user in against a federation login form and extracts the SAML assertion from the reply.
 * execute builds the form URL from two endpoint entries, and getSaml posts the username, password
 * and submit fields to it. The request's execute returns the response directly, so the whole
 * exchange finishes on the calling thread before execute returns. onSamlRetrieved then picks one
 * outcome: setAuthenticated stores the assertion, or setUnauthenticated stores the response and an
 * error text. Callers read that map through getResult once execute has returned.
 */
package com.torlelor.uc.authentication;

import android.content.Context;
import android.util.Log;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.DomainManager;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.R;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.utils.Functions;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class Authentication {
    
    /**
     * Keys of the map returned by getResult; RESULT_KEY_USERNAME is present in both the success
     * and the failure map.
     */
    public static final String RESULT_KEY_USERNAME = "username";
    public static final String RESULT_KEY_ERROR_MESSAGE = "errorDescription";
    public static final String RESULT_KEY_RESPONSE = "response";
    
    /**
     * Only the success map holds this key, so its presence tells success from failure.
     */
    public static final String RESULT_KEY_SAML = "saml";
    
    /**
     * Form field names and the submit value that getSaml posts as name/value pairs.
     */
    private final String PF_OK = "pf.ok";
    private final String PF_OK_CLICKED = "clicked";
    private final String PF_USERNAME = "pf.username";
    private final String PF_PASSWORD = "pf.pass";
    
    
    /**
     * Replaced by a new map on each outcome and null until execute has run.
     */
    private HashMap<String, Object> resultMap;
    
    private String username;
    private String password;
    
    private Context context;
    
    
    public Authentication(Context context) {
        this.context = context;
    }
    
    /**
     * Returns this so it can be chained before execute; getSaml reads both fields, so they must be
     * set first.
     */
    public Authentication setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
        
        return this;
    }

    /**
     * The URL is the federationServicePrefix entry followed directly by the federationLoginPage
     * entry, with no separator added.
     */
    public void execute() {
        getSaml(EndpointManager.getInstance().getUrl("federationServicePrefix") + EndpointManager.getInstance().getUrl("federationLoginPage"));
    }
    
    private void getLoginPage() {
    }
    
    private void onLoginPageRetrieved(CustomResponse response) {
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            String body = response.getBody();
            MessageUtility.inlineDebug("LOGIN", "RESPONSE BODY:" + body);
            
            if (body.contains("action=\"/idp/")) {
                
                int idxAction = body.lastIndexOf("action=\"/idp/");
                
                // path after action=", starting at /idp/
                String action = body.substring(idxAction+8, idxAction+49);
                getSaml(DomainManager.getURL("federation_chrysler") + action);
            } else {
                setUnauthenticated(response, context.getString(R.string.IAM_ERR_M_0000));
            }
        } else {
            setUnauthenticated(response, context.getString(R.string.IAM_ERR_M_0000));
        }
    }
    
    /**
     * Posts the three form pairs (username, password, submit flag) and hands the response straight
     * to onSamlRetrieved.
     */
    private void getSaml(String urlAction) {
        MessageUtility.inlineDebug("LOGIN", "----------------- GET SAML -----------------");
        MessageUtility.inlineDebug("LOGIN", "URL:" + urlAction);
        CustomResponse response = new Request()
                    .post(urlAction, PF_USERNAME, username, PF_PASSWORD, password, PF_OK, PF_OK_CLICKED)
                    .execute();
        
        onSamlRetrieved(response);
    }
    
    /**
     * Only a 200 reply is parsed; any other status, or a 200 whose assertion value is empty, gets
     * the generic error string.
     */
    private void onSamlRetrieved(CustomResponse response) {
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            
            String body = response.getBody();
            Functions.printLongLog("LOGIN", "RESPONSE BODY LENGTH:" + body.length());
            boolean containsSaml = body.contains("SAMLResponse");
            
            if (containsSaml) {
                // value=" is 7 characters long, so idx lands on the first character of the value.
                // lastIdx is the length up to the closing quote. For value="abc"/>, the quote is 3
                // characters past idx, lastIdx is 3, and the result is "abc".
                int tagIdx = body.lastIndexOf("<", body.indexOf("SAMLResponse"));
                int idx = body.indexOf("value=\"", tagIdx) + 7;
                int lastIdx = body.indexOf("\"", idx) - idx;
                
                String saml = body.substring(idx, idx+lastIdx);
                
                // An empty value attribute is treated as a failed login rather than a success.
                if (!saml.isEmpty()) { 
                    setAuthenticated(saml);
                } else {
                    setUnauthenticated(response, context.getString(R.string.IAM_ERR_M_0000));
                }
                
            } else {
                // A 200 page without an assertion is usually the login form shown again with a
                // message, so the error text is read from the page.
                String errorDescription = getAuthenticationError(body);
                setUnauthenticated(response, errorDescription);
            }
        } else {
            setUnauthenticated(response, context.getString(R.string.IAM_ERR_M_0000));
        }
        
    }
    
    /**
     * Tries four prefixes before the marker in a fixed order (div, h1, title, closing quote of an
     * attribute) and takes the four characters after the first match as a code. For example, if
     * the div form starts at index 40, pingIdx becomes 40 + 15 = 55 and the code is the substring
     * from 55 to 59. A match at index 0 fails the > 0 test and counts as no match. With no match
     * the generic error string is returned.
     */
    private String getAuthenticationError(String body) {
        String errorDescription = context.getString(R.string.IAM_ERR_M_0000);

        int pingIdx = body.indexOf("<div>" + "#Ping-Msg#");
        if (pingIdx > 0) {
            pingIdx += "<div>#Ping-Msg#".length();
            String error = body.substring(pingIdx, pingIdx + 4);
            MessageUtility.inlineDebug("LOGIN_ERROR", error);
            // The four-character code is turned into user-facing text by
            // Functions.getPINGErrorDescription using the context's resources.
            errorDescription = Functions.getPINGErrorDescription(context, error);
        } else {
            pingIdx = body.indexOf("<h1>" + "#Ping-Msg#");
            if (pingIdx > 0) {
                pingIdx += "<h1>#Ping-Msg#".length();
                String error = body.substring(pingIdx, pingIdx + 4);
                MessageUtility.inlineDebug("LOGIN_ERROR", error);
                errorDescription = Functions.getPINGErrorDescription(context, error);
            } else {
                pingIdx = body.indexOf("<title>" + "#Ping-Msg#");
                if (pingIdx > 0) {
                    pingIdx += "<title>#Ping-Msg#".length();
                    String error = body.substring(pingIdx, pingIdx + 4);
                    MessageUtility.inlineDebug("LOGIN_ERROR", error);
                    errorDescription = Functions.getPINGErrorDescription(context, error);
                } else {
                    pingIdx = body.indexOf("\">" + "#Ping-Msg#");
                    if (pingIdx > 0) {
                        pingIdx += "\">#Ping-Msg#".length();
                        String error = body.substring(pingIdx, pingIdx + 4);
                        MessageUtility.inlineDebug("LOGIN_ERROR", error);
                        errorDescription = Functions.getPINGErrorDescription(context, error);
                    }
                }
            }
        }

        return errorDescription;
    }

    
    /**
     * The success map holds just the assertion and the username, with no response or error keys.
     */
    private void setAuthenticated(String saml) {
        Functions.printLongLog("LOGIN", "SAML LENGTH:" + saml.length());
        resultMap = new HashMap<String, Object>();
        
        resultMap.put(RESULT_KEY_SAML, saml);
        resultMap.put(RESULT_KEY_USERNAME, username);
    }

    /**
     * Logs the status, status line and body at error level, then builds the failure map from the
     * raw response, the description and the username.
     */
    private void setUnauthenticated(CustomResponse response, String errorDescription) {
        MessageUtility.inlineDebug("LOGIN AUTHENTICATION", "CODE:" + response.getStatusCode(), true, Log.ERROR);
        MessageUtility.inlineDebug("LOGIN AUTHENTICATION", "STATUS LINE:" + response.getStatusLine(), true, Log.ERROR);
        MessageUtility.inlineDebug("LOGIN AUTHENTICATION", "BODY:" + response.getBody(), true, Log.ERROR);
        
        resultMap = new HashMap<String, Object>();
        
        resultMap.put(RESULT_KEY_RESPONSE, response);
        resultMap.put(RESULT_KEY_ERROR_MESSAGE, errorDescription);
        resultMap.put(RESULT_KEY_USERNAME, username);
    }
    
    /**
     * Returns the stored map itself, not a copy; it is null if execute has not been called.
     */
    public HashMap<String, Object> getResult() {
        return resultMap;
    }

}

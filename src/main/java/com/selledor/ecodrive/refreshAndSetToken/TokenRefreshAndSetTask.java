/*
 * Android AsyncTask that may refresh a token and then may call set-access-token, reporting back
 * through two abstract callbacks on the UI thread. Callers chain the setters to supply a
 * TokenRefresh, a SetAccessToken and starting credentials before execute. Data from a successful
 * refresh replaces those credentials. The result map's errorDescription key decides whether
 * taskFailed or taskFinished runs, and the operation key names the phase that failed.
 */
package com.selledor.ecodrive.refreshAndSetToken;

import android.os.AsyncTask;

import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.HashMap;

public abstract class TokenRefreshAndSetTask extends AsyncTask<String,Void,HashMap<String,String>> {

    private TokenRefresh tokenRefresh = null;
    private SetAccessToken setAccessToken = null;
    private String username = null;
    private String accessToken = null;
    private String encryptedToken = null;
    /**
     * Held as a string so it can come from either the setter or the refresh map; it is parsed to
     * long only in the second phase.
     */
    private String expiresIn = null;

    // Keys
    public static final String OPERATION_REFRESH_TOKEN = "refresh_token";
    public static final String OPERATION_SET_ACCESS_TOKEN = "set_access_token";

    public static final String RESULT_KEY_ERROR_MESSAGE = "errorDescription";
    public static final String RESULT_KEY_OPERATION = "operation";
    public static final String RESULT_KEY_SET_ACCESS_TOKEN_RESULT = "setAccessTokenResult";

    public TokenRefreshAndSetTask setRefreshTokenTask(TokenRefresh tokenRefresh){
        this.tokenRefresh = tokenRefresh;
        return this;
    }

    public TokenRefreshAndSetTask setAccessTokenTask(SetAccessToken setAccessToken){
        this.setAccessToken = setAccessToken;
        return this;
    }

    public TokenRefreshAndSetTask setAccessTokenData(String username,String accessToken,String encryptedToken,String expiresIn){
        this.username = username;
        this.accessToken = accessToken;
        this.encryptedToken = encryptedToken;
        this.expiresIn = expiresIn;
        return this;
    }

    protected String getSetAccessTokenUsername(){
        return username;
    }

    protected String getAccessToken(){
        return accessToken;
    }

    @Override
    protected HashMap<String, String> doInBackground(String... params) {
        HashMap<String,String> result = new HashMap<String,String>();

        // FIRST PHASE: Refresh token
        if(tokenRefresh != null){
            tokenRefresh.execute();
            // Check error
            if(tokenRefresh.getResult().containsKey("error_description")){
                // Error, finishing execution
                result.put(RESULT_KEY_ERROR_MESSAGE,tokenRefresh.getResult().get("error_description"));
                result.put(RESULT_KEY_OPERATION,OPERATION_REFRESH_TOKEN);
                return result;
            }else{
                // Set access token data
                result = tokenRefresh.getResult();
                // Store new access token
                accessToken = result.get("access_token");
                expiresIn = result.get("expires_in");
                encryptedToken = result.get("encrypted_token");
                // Overwrites any values given through setAccessTokenData.
                username = result.get("username");
            }
        }

        // SECOND PHASE: Set Access Token
        if(setAccessToken != null){
            // Without a refresh step this depends wholly on setAccessTokenData; any null or empty
            // field skips the call and reports missing data.
            if(!Functions.atLeastOneNullOrEmpty(username,accessToken,encryptedToken,expiresIn))
            {
                // Add retry data
                setAccessToken.setAccessTokenData(username, accessToken, encryptedToken, Long.parseLong(expiresIn));

                setAccessToken.execute();
                String setAccessTokenResult = setAccessToken.getResult();
                MessageUtility.inlineDebug("PCF", "set access token result: " + setAccessTokenResult);

                // Same success marker as the service; on failure all three keys are set, so
                // onPostExecute calls taskFailed.
                if(setAccessTokenResult.contains("<status>0</status>")){
                    // Successful!
                    result.put(RESULT_KEY_SET_ACCESS_TOKEN_RESULT, setAccessTokenResult);
                }else{
                    // Fail cause
                    MessageUtility.inlineDebug("PCF", setAccessTokenResult);
                    // Set operation
                    result.put(RESULT_KEY_OPERATION, OPERATION_SET_ACCESS_TOKEN);
                    result.put(RESULT_KEY_SET_ACCESS_TOKEN_RESULT,setAccessTokenResult);
                    result.put(RESULT_KEY_ERROR_MESSAGE,"Set access token returned an error");
                }
            }else{
                // Data needed for set access token is missing
                result = new HashMap<String,String>();
                result.put(RESULT_KEY_ERROR_MESSAGE, "no setAccessToken data available");
                result.put(RESULT_KEY_OPERATION, OPERATION_SET_ACCESS_TOKEN);
            }
        }
        // With neither helper set, the empty map comes back and taskFinished runs.
        return result;
    }

    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        super.onPostExecute(result);

        // A null result also goes to taskFailed, which then receives null.
        if(result == null){
            taskFailed(result);
        }else if(result.containsKey(RESULT_KEY_ERROR_MESSAGE)){
            taskFailed(result);
        }else{
            taskFinished(result);
        }
    }

    /**
     * Called on the UI thread for a null result or one containing errorDescription;
     * implementations must accept null.
     */
    public abstract void taskFailed(HashMap<String, String> result);

    public abstract void taskFinished(HashMap<String, String> result);

}

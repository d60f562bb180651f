/*
 * Makes one synchronous refresh-token request as a form POST to the getAccessToken endpoint and
 * turns the outcome into a string map. Callers construct it, call execute, then getResult. The map
 * holds either the token fields plus username, or only error_description, and every caller tells
 * failure apart by that key. Subclasses override execute and fill the same protected resultMap.
 */
package com.selledor.ecodrive.refreshAndSetToken;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.httpLib.CustomResponse;
import com.selledor.ecodrive.httpLib.SyncRequest;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefresh{

    protected String username;
    protected String refreshToken;
    private String authorizationCode;
    /**
     * Null before execute; replaced with a fresh map on each call.
     */
    protected HashMap<String,String> resultMap;

    public TokenRefresh(String username, String refreshToken, String authorizationCode){
        this.username = username;
        this.refreshToken = refreshToken;
        this.authorizationCode = authorizationCode;
    }

    public void execute(){
        callRefreshToken();
    }

    private void callRefreshToken(){
        // Sends the authorization code as the tokenid field alongside grant_type refresh_token.
        CustomResponse customResponse = new SyncRequest()
                .post(
                        EndpointManager.getInstance().getUrl("getAccessToken"),
                        "grant_type", "refresh_token",
                        "refresh_token", refreshToken,
                        "username", username,
                        "tokenid", authorizationCode)
                .execute();
        // Built after the request returns, so each call starts from an empty map.
        resultMap = new HashMap<String,String>();
        // Validate response code
        int statusCode = customResponse.getStatusCode();
        if (statusCode == 200) {
            // Successful
            String responseBody = customResponse.getBody();
            MessageUtility.inlineDebug("REFRESH_SERVICE","response body received");
            try {
                JSONObject obj = new JSONObject(responseBody);

                // A body without access_token is treated as an error reply that is expected to
                // carry error_description.
                if(obj.has("access_token")) {
                    String accessToken = obj.getString("access_token");
                    // getString throws JSONException for a missing key, which lands in the catch
                    // below. For example, a body with access_token but no encrypted_token is
                    // reported as "Error parsing token".
                    String expiresIn = obj.getString("expires_in");
                    // The response's refresh token is ignored; the one passed in is reused and
                    // returned.
                    String refreshToken = this.refreshToken;
                    String encryptedToken = obj.getString("encrypted_token");

                    // Each of the four values must be non-null and non-empty; username is added
                    // without this check.
                    if(!Functions.atLeastOneNullOrEmpty(accessToken, expiresIn, refreshToken, encryptedToken ) ){
                        resultMap.put("access_token",accessToken);
                        resultMap.put("expires_in",expiresIn);
                        resultMap.put("refresh_token",refreshToken);
                        resultMap.put("encrypted_token",encryptedToken);
                        resultMap.put("username", username);
                    } else {
                        MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh failed. Invalid fields.");
                        resultMap.put("error_description","Refresh failed. Invalid fields.");
                    }
                } else {
                    // Error
                    String errorDescription = obj.getString("error_description");
                    MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh failed. Received error:" +errorDescription);
                    resultMap.put("error_description",errorDescription);
                }
            } catch (JSONException e) {
                MessageUtility.printStackTrace(e);
                MessageUtility.inlineDebug("REFRESH_SERVICE","Refresh failed. Error parsing token.");
                resultMap.put("error_description","Refresh failed. Error parsing token.");
            }
        } else {
            MessageUtility.inlineDebug("REFRESH_SERVICE","Refresh failed. Response code "+ statusCode);
            resultMap.put("error_description","Refresh failed. Response code "+ statusCode);
        }
    }

    public HashMap<String,String> getResult(){
        return resultMap;
    }
}

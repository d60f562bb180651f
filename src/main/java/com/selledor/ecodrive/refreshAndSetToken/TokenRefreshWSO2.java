/*
 * Variant of TokenRefresh that refreshes against the token endpoint using HTTP Basic client
 * credentials instead of the username and authorization code. It fills the inherited resultMap in
 * the same shape: token fields, or error_description alone. Unlike the parent, it stores the
 * refresh token the server returns and adds an extra id key. RefreshTokenIntentService reads that
 * id in place of the username.
 */
package com.selledor.ecodrive.refreshAndSetToken;

import android.util.Base64;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.Configuration;
import com.selledor.ecodrive.httpLib.CustomResponse;
import com.selledor.ecodrive.httpLib.SyncRequest;
import com.torlelor.uc.httpLib.UCHeader;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshWSO2 extends TokenRefresh {

    /**
     * authorizationCode is kept by the parent but never sent by this class.
     */
    public TokenRefreshWSO2(String username, String refreshToken, String authorizationCode) {
        super(username, refreshToken, authorizationCode);
    }

    @Override
    public void execute(){
        callRefreshTokenWSO2();
    }

    private void callRefreshTokenWSO2(){
        // Build Basic auth credentials
        String consumerKey = Configuration.getInstance().getEnvironmentParameter("consumerKey");
        String consumerSecret = Configuration.getInstance().getEnvironmentParameter("consumerSecret");
        // Key and secret are joined as key:secret and Base64-encoded with NO_WRAP, because a
        // header value must stay on one line.
        String dataToConvert = consumerKey + ":" + consumerSecret;
        String base64Hash = "";
        try {
            // getBytes uses the platform default charset.
            byte[] data = dataToConvert.getBytes();
            byte[] encoded = Base64.encode(data, Base64.NO_WRAP);
            base64Hash = new String(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            MessageUtility.printStackTrace(e);
        }
        // Add headers
        UCHeader[] headers = new UCHeader[]{
                new UCHeader("Authorization", "Basic " + base64Hash)
        };
        // The form fields are grant_type refresh_token, the stored refresh token and a fixed scope
        // value; the username is not sent.
        CustomResponse customResponse = new SyncRequest()
                .post(
                        EndpointManager.getInstance().getUrl("token"),
                        "grant_type", "refresh_token",
                        "refresh_token", refreshToken,
                        "scope", "PRODUCTION")
                .setHeaders(headers)
                .execute();
        resultMap = new HashMap<String,String>();
        // Validate response code
        int statusCode = customResponse.getStatusCode();
        // Read before the status check so the body can be logged on failure too.
        String responseBody = customResponse.getBody();
        if (statusCode == 200) {
            // Successful
            MessageUtility.inlineDebug("REFRESH_SERVICE","response body received");
            try {
                JSONObject obj = new JSONObject(responseBody);

                if(obj.has("access_token")) {
                    String accessToken = obj.getString("access_token");
                    String expiresIn = obj.getString("expires_in");
                    // Taken from the response, so the server's refresh token replaces the one
                    // passed in once the service stores the result.
                    String refreshToken = obj.getString("refresh_token");
                    String encryptedToken = obj.getString("encrypted_token");
                    // Read with getString, so a success body without this key throws and is
                    // reported as a parse error.
                    String fiatId = obj.getString("fiat_id");

                    // The id is not part of this non-empty check; an empty id is stored as it is.
                    if(!Functions.atLeastOneNullOrEmpty(accessToken, expiresIn, refreshToken, encryptedToken ) ){
                        resultMap.put("access_token",accessToken);
                        resultMap.put("expires_in",expiresIn);
                        resultMap.put("refresh_token",refreshToken);
                        resultMap.put("encrypted_token",encryptedToken);
                        resultMap.put("username", username);
                        resultMap.put("fiat_id", fiatId);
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
            MessageUtility.inlineDebug("REFRESH_SERVICE","Refresh failed. Response body " + responseBody);
            resultMap.put("error_description","Refresh failed. Response code "+ statusCode);
        }
    }
}

/*
 * Turns a token endpoint response body into a status, the four token strings and the raw body. The
 * status starts as KO. It becomes INVALID_REFRESH_TOKEN when error_description contains the
 * invalid-or-expired phrase, when error is "invalid_grant", or when error is numeric 2001. It
 * becomes OK only if it is not invalid and access_token, expires_in, encrypted_token and
 * refresh_token are all present and non-empty. The raw body is kept for listeners' failure
 * callbacks.
 */
package com.torlelor.uc.refreshtokenmanagement;

import android.os.Bundle;

import com.torlelor.common.UCFBAnalytics;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.refreshtokenmanagement.enums.ResponseStatus;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.utils.Functions;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshResult {
    private ResponseStatus responseStatus;
    private String accessToken;
    private String expiresIn;
    private String encryptedToken;
    private String refreshToken;
    /**
     * Raw body as received, kept even when empty or unparsable.
     */
    private String response;

    public TokenRefreshResult(CustomResponse customResponse) {
        parseResponse(customResponse.getBody());
    }

    public TokenRefreshResult(String responseBody) {
        parseResponse(responseBody);
    }

    private void parseResponse(String responseBody) {
        // KO is the fallback for an empty body, invalid JSON or missing fields.
        responseStatus = ResponseStatus.KO;
        response = responseBody;

        if (!Functions.stringIsNullOrEmpty(responseBody)) {
            Bundle bundle = new Bundle();

            try {

                // Non-JSON text throws JSONException, which is caught below and leaves the status
                // KO.
                JSONObject jsonResponse = new JSONObject(responseBody);

                if (jsonResponse.has("error_description") && jsonResponse.optString("error_description", "").toLowerCase().contains("provided refresh token is invalid or expired")) {
                    responseStatus = ResponseStatus.INVALID_REFRESH_TOKEN;
                    UCFBAnalytics.logEvent("refresh_token_expired", null);
                }

                if (jsonResponse.has("error")) {
                    if (jsonResponse.optString("error", "").equalsIgnoreCase("invalid_grant")) {
                        responseStatus = ResponseStatus.INVALID_REFRESH_TOKEN;
                        UCFBAnalytics.logEvent("refresh_token_invalid", null);
                    }
                    // optInt gives 0 when error is text such as "invalid_grant", so only a numeric
                    // 2001 matches.
                    if (jsonResponse.optInt("error", 0) == 2001) {
                        responseStatus = ResponseStatus.INVALID_REFRESH_TOKEN;
                        UCFBAnalytics.logEvent("refresh_token_expired", null);
                    }
                }

                // Tokens are read only when the response was not already classed as an invalid
                // token.
                if (responseStatus != ResponseStatus.INVALID_REFRESH_TOKEN && jsonResponse.has("expires_in") && jsonResponse.has("refresh_token") && jsonResponse.has("encrypted_token") && jsonResponse.has("access_token")) {
                    accessToken = jsonResponse.getString("access_token");
                    expiresIn = jsonResponse.getString("expires_in");
                    encryptedToken = jsonResponse.getString("encrypted_token");
                    refreshToken = jsonResponse.getString("refresh_token");
                    // Any empty value keeps the status KO even though all four keys exist.
                    if (!Functions.atLeastOneNullOrEmpty(accessToken,expiresIn,encryptedToken,refreshToken)){
                        responseStatus = ResponseStatus.OK;
                        UCFBAnalytics.logEvent("refresh_token_ok", null);
                    }


                }
            } catch (JSONException e) {
                MessageUtility.printStackTrace(e);
                MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh failed. Error parsing token.");
            }
        }
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getEncryptedToken() {
        return encryptedToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getResponse() {
        return response;
    }
}

/*
 * Makes one blocking SetAccessToken POST and keeps its outcome as a string. Callers must call
 * setAccessTokenData, then execute, then getResult; before execute the result is null.
 */
package com.torlelor.uc.refreshAndSetToken;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.Configuration;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.Functions;

public class SetAccessToken {

    private String accessToken;
    /**
     * Remaining token lifetime, which RefreshTokenIntentService passes in seconds.
     */
    private long expiresIn;
    private String username;
    private String encryptedToken;
    private String result;

    public void setAccessTokenData(String username, String accessToken, String encryptedToken, long expiresIn) {

        this.username = username;
        this.accessToken = accessToken;
        this.encryptedToken = encryptedToken;
        this.expiresIn = expiresIn;
    }

    public void execute() {

        callSetAccessToken();

    }

    private void callSetAccessToken() {

        try {
            String environmentPartnerId = Configuration.getInstance().getEnvironmentParameter("partnerId");
            // The XML body built by Functions carries the username, token and lifetime; the
            // encrypted token travels only as a header, alongside the environment partner id.
            CustomResponse response = new Request().post(EndpointManager.getInstance().getUrl("setAccessToken"), Functions.buildSetAccessTokenXmlRequestBody(username, accessToken, expiresIn), "text/xml").
                    setHeaders(new UCHeader("X-partnerId", environmentPartnerId),
                            new UCHeader("X-partnerAuthToken", encryptedToken)).execute();

            int responseCode = response.getStatusCode();

            if (responseCode == 200) {
                String responseBody = response.getBody();
                result = responseBody;
            } else {
                // Non-200 replies and any exception both leave a failure text with no status tag,
                // which callers read as a failed call.
                MessageUtility.inlineDebug("SETACCESSTOKEN","SetAccessToken Failed. Code: " + responseCode + "Body:" + response.getBody(), true, 5);
                result = "SetAccessToken Failed. Code: " + responseCode;
            }
        } catch (Exception e) {
            MessageUtility.inlineDebug("SETACCESSTOKEN","SetAccessToken Failed. " + MessageUtility.getExceptionMessage(e), true, 5);
            result = "SetAccessToken Failed. ";
        }
    }

    public String getResult() {
        return result;
    }

}

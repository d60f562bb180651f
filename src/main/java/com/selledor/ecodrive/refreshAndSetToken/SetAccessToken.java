/*
 * Wraps one synchronous set-access-token POST: the caller stores credentials with
 * setAccessTokenData, calls execute, then reads getResult. The result is the response body on HTTP
 * 200, otherwise a short text beginning "SetAccessToken Failed.". Every caller in this package
 * detects success by looking for <status>0</status> in that string.
 */
package com.selledor.ecodrive.refreshAndSetToken;

import android.util.Log;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.Configuration;
import com.selledor.ecodrive.httpLib.CustomResponse;
import com.selledor.ecodrive.httpLib.SyncRequest;
import com.torlelor.uc.httpLib.UCHeader;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class SetAccessToken {

    private String username;
    private String accessToken;
    private String encryptedToken;
    private long expiresIn;

    /**
     * Null until execute runs; each later execute overwrites it.
     */
    private String result;

    public void setAccessTokenData(String username,String accessToken,String encryptedToken,long expiresIn){
        this.username = username;
        this.accessToken = accessToken;
        this.encryptedToken = encryptedToken;
        this.expiresIn = expiresIn;
    }

    public void execute(){
        callSetAccessToken();
    }

    private void callSetAccessToken(){
            String xml = null;
            try {
                // The XML body carries the username, access token and expires_in; the encrypted
                // token is sent only in the X-partnerAuthToken header below.
                xml = Functions.buildSetAccessTokenXmlRequestBody(username, accessToken, expiresIn);

                StringEntity entity = new StringEntity(xml,
                        "UTF-8");
                entity.setContentType("text/xml");

                // Read from the environment configuration on every call and sent as the
                // X-partnerId header.
                String partnerId = Configuration.getInstance().getEnvironmentParameter("partnerId");

                // Set data
                CustomResponse customResponse = new SyncRequest()
                        .post(EndpointManager.getInstance().getUrl("setAccessToken"), entity)
                        .setHeaders(new UCHeader[]{
                                new UCHeader("X-partnerId", partnerId),
                                new UCHeader("X-partnerAuthToken", encryptedToken)})
                        .execute();
                // Validate response code
                int statusCode = customResponse.getStatusCode();
                // Only exactly 200 counts as a reply; a 200 body may still report a non-zero
                // status, which callers check for themselves.
                if (statusCode == 200) {
                    // Successful
                    result = customResponse.getBody();
                } else {
                    MessageUtility.inlineDebug("PCF", "SetAccessToken Failed. Code: " + statusCode + "Body:" + customResponse.getBody(),false,Log.WARN);
                    // The body is logged but left out of the result, so a failure result can never
                    // contain the success marker.
                    result = "SetAccessToken Failed. Code: " + statusCode;
                }
            } catch (UnsupportedEncodingException e) {
                MessageUtility.inlineDebug("PCF", "SetAccessToken Failed. "+ MessageUtility.getExceptionMessage(e),false,Log.WARN);
                result = "SetAccessToken Failed. ";
            }
    }

    public String getResult(){
        return result;
    }

}

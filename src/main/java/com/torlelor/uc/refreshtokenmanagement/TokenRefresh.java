/*
 * Sends one blocking refresh-token request and applies what comes back. It posts a refresh_token
 * grant with HTTP Basic credentials built from the configured consumer key and secret. It then
 * parses the body into a TokenRefreshResult. On OK it stores the new tokens and expiry, marks the
 * service available and re-arms the refresh alarm. On any other status it marks the service
 * unavailable, logging out on an invalid refresh token. Because the network call blocks, it runs
 * off the main thread, as TokenRefreshAndSetTask does, and callers read getResult only after
 * execute returns.
 */
package com.torlelor.uc.refreshtokenmanagement;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.refreshtokenmanagement.enums.ResponseStatus;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.uc.LandingPage;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.taskscheduler.RefreshTokenAlarmReceiver;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class TokenRefresh {
    /**
     * Stays null until callRefreshToken finishes.
     */
    protected TokenRefreshResult result;

    public void execute() {
        callRefreshToken();
    }

    private void callRefreshToken() {

        String consumerKey = Configuration.getInstance().getEnvironmentParameter("consumerKey");
        String consumerSecretKey = Configuration.getInstance().getEnvironmentParameter("consumerSecret");
        // If encoding fails, key stays empty and the header carries "Basic " with no credentials.
        String key = "";
        String getToken = LoginDataInterface.getInstance().getRefreshToken();
        try {
            // Builds the standard Basic authorization value: Base64 of
            // "consumerKey:consumerSecret".
            key = new String(new Base64().encode((consumerKey + ":" + consumerSecretKey).getBytes()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            MessageUtility.printStackTrace(e);
        }
        // Posts the form fields grant_type, refresh_token and scope to the "token" endpoint and
        // waits for the response.
        CustomResponse customResponse = new Request().post(EndpointManager.getInstance().getUrl("token"), "grant_type", "refresh_token", "refresh_token", getToken, "scope", "PRODUCTION")
                .setHeaders(new UCHeader("Authorization", "Basic " + key)).execute();

        MessageUtility.inlineDebug("URLSS-", "URL-token refresh- " + EndpointManager.getInstance().getUrl("refreshToken"));
        final TokenRefreshResult result = new TokenRefreshResult(customResponse);

        if (result.getResponseStatus() != ResponseStatus.OK) {
            MessageUtility.inlineDebug("GB_TEST", "SET SERVICE UNAVAILABLE, TOKEN REFRESH KO");
            LoginDataInterface.getInstance().setServiceAvailable(false);
            // Only an invalid refresh token forces logout here; a plain KO just marks the service
            // unavailable so the manager can retry.
            if (result.getResponseStatus() == ResponseStatus.INVALID_REFRESH_TOKEN) {
                ApplicationContextProvider.performLogout(ContextApplication.getContext().getString(R.string.HMI_TXT_1308), LandingPage.class);
            }
        } else {
            MessageUtility.inlineDebug("GB_TEST", "SET SERVICE AVAILABLE, TOKEN REFRESH OK");
            LoginDataInterface.getInstance().setServiceAvailable(true);
            // expires_in must be numeric; Long.parseLong throws NumberFormatException otherwise.
            // The parsed value is turned into the stored expiry by Functions.getExpirationDate.
            long expirationDateInMillis = Functions.getExpirationDate(Long.parseLong(result.getExpiresIn()));
            MessageUtility.inlineDebug("GB_TEST", "SET DATA AND SCHEDULE FROM TOKEN REFRESH");
            LoginDataInterface.getInstance().setDataAndScheduleRefresh(result.getAccessToken(), result.getRefreshToken(), result.getEncryptedToken(), expirationDateInMillis);
            LoginDataInterface.printLoginData("REFRESH_SERVICE");

            // Re-enables alarms and schedules the next refresh alarm of the access-token type with
            // the new data in place.
            RefreshTokenAlarmReceiver.setAlarmsEnabled(true);
            RefreshTokenAlarmReceiver.setRefreshTokenAlarm(-1, RefreshTokenAlarmReceiver.ALARM_TYPE_SETACCESSTOKEN);
        }

        this.result = result;
    }

    public TokenRefreshResult getResult() {
        return result;
    }
}

/*
 * Runs token upkeep on the IntentService worker thread, choosing the job from the int extra
 * refresh_type. An alarm run clears pending alarms and refreshes the token synchronously. It
 * copies the new data into the LoginDataInterface singleton and the CipherDBHandler store, then
 * calls set-access-token and schedules the next alarms through RefreshTokenAlarmReceiver. A
 * set-access-token run only repeats that call with tokens carried in the extras, publishes the
 * outcome through the shared flags singleton and calls GetUserVINsHelper. The static
 * REFRESH_COUNT_FAILED counts failures across runs and picks the retry delay.
 */
package com.selledor.ecodrive.refreshAndSetToken;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.Configuration;
import com.selledor.ecodrive.ServiceHandler.LoginDataInterface;
import com.selledor.ecodrive.VINutils.GetUserVINsHelper;
import com.selledor.ecodrive.pcf.NuanceCustomFlags;
import com.selledor.ecodrive.taskscheduler.RefreshTokenAlarmReceiver;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.HashMap;

public class RefreshTokenIntentService extends IntentService {

    public static final String REFRESH_TYPE_TAG = "refresh_type";

    public static final int REFRESH_TYPE_ALARM = 0;
    public static final int REFRESH_TYPE_SETACCESS_TOKEN = 2;

    /**
     * Static, so the failure streak lasts across service instances for as long as the process
     * lives; setRefreshByAlarmFailed uses it to choose between the 5 s and 60 s retry.
     */
    public static int REFRESH_COUNT_FAILED = 0;

    public RefreshTokenIntentService() {
        super("RefreshTokenIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing refresh_type key reads as 0, which equals REFRESH_TYPE_ALARM, so such intents
        // take the alarm path.
        int refreshType = extras.getInt(REFRESH_TYPE_TAG);

        // Check if by alarm..
        if(refreshType == REFRESH_TYPE_ALARM){
            executeRefreshTokenByAlarm(intent);
        }

        // Check if by SetAccessFailed
        if(extras.getInt(REFRESH_TYPE_TAG) == REFRESH_TYPE_SETACCESS_TOKEN){
            retrySetAccessToken(intent);
        }
    }

    private void executeRefreshTokenByAlarm(Intent intent){
        // Clears scheduled alarms first so that this run alone decides which alarms are pending
        // afterwards; both the error path and the success path below schedule new ones.
        RefreshTokenAlarmReceiver.wipeAlarms();

        Bundle extras = intent.getExtras();

        // First phase: check refresh
        String refreshToken = extras.getString("refresh_token");
        String authorizationCode = extras.getString("authorization_code");
        String username = extras.getString("username");

        // The returned map holds either the token fields or an error_description key, never both,
        // which is what the check below relies on.
        HashMap<String,String> refreshResult = performRefreshToken(username,refreshToken,authorizationCode);
        // Check there was an error
        if(refreshResult.containsKey("error_description")){
            String errorDescription = refreshResult.get("error_description");
            MessageUtility.inlineDebug("REFRESH_SERVICE", "Error received during refresh: "+ errorDescription);
            LoginDataInterface.getInstance().setServiceAvailable(false);
            setRefreshByAlarmFailed(errorDescription,true);
            return;
        }else{
            LoginDataInterface.getInstance().setServiceAvailable(true);
            // Any success clears the failure streak, so the next failure starts again at the
            // 5-second retry.
            REFRESH_COUNT_FAILED = 0;
        }

        // Fill data
        String accessToken = refreshResult.get("access_token");
        String encryptedToken = refreshResult.get("encrypted_token");
        String expiresIn = refreshResult.get("expires_in");
        // expires_in is checked as non-empty by the refresh classes, but it is parsed here as a
        // long, so it must be plain digits.
        long expirationDate = Functions.getExpirationDate(Long.parseLong(expiresIn));
        String newRefreshToken = refreshResult.get("refresh_token");
        String fiatId;
        // Only the subclass chosen when the configuration check is false puts this id key; with
        // the other refresh class the username is used in its place.
        if(refreshResult.containsKey("fiat_id")){
            fiatId = refreshResult.get("fiat_id");
        }else{
            fiatId = username;
        }


        LoginDataInterface.getInstance().setFiatId(fiatId);
        // Update login data in memory (needed for set access token)
        updateLoginDataInterface(accessToken,newRefreshToken,encryptedToken,username,expirationDate);

        //Update CypherDB
        // Update to new fiatID
        CipherDBHandler.getInstance().updateFiatID(fiatId);
        // Update with the new token data
        CipherDBHandler.getInstance().updateTokenData(accessToken,encryptedToken,newRefreshToken,expirationDate);

        // Second phase: check set access token
        String setAccessTokenResult = performSetAccessToken(fiatId, accessToken,encryptedToken,Long.parseLong(expiresIn));
        MessageUtility.inlineDebug("REFRESH_SERVICE", "Set access token result: "+setAccessTokenResult);

        // Check response
        if(setAccessTokenResult.contains("<status>0</status>")){
            // Set access token succeeded
            NuanceCustomFlags.getInstance().performSetAccessTokenInBackground = true;
        }else {
            // Reopens refresh and schedules an alarm of type REFRESH_TYPE_SETACCESS_TOKEN, which
            // is the type that onHandleIntent sends to retrySetAccessToken.
            LoginDataInterface.getInstance().setRefreshAvailable(true);
            // Now we have to set an alarm to retry the fetch in a minute
            RefreshTokenAlarmReceiver.setRefreshTokenAlarm(60, REFRESH_TYPE_SETACCESS_TOKEN);
        }

        // The next regular refresh is scheduled whatever the set-access-token outcome was, using
        // the expiration value that LoginDataInterface reports; a 10-second refresh-available-flag
        // alarm follows.
        RefreshTokenAlarmReceiver.setRefreshTokenAlarm(LoginDataInterface.getInstance().getAlarmExpiration(),REFRESH_TYPE_ALARM);

        RefreshTokenAlarmReceiver.setRefreshTokenAlarm(10, RefreshTokenAlarmReceiver.ALARM_TYPE_REFRESH_AVAILABLE_FLAG);
    }

    /**
     * Reopens refresh and logs the reason. When setAlarm is true, it picks the delay from the
     * streak: if the counter is 0 or 1, it retries in 5 s and increments; at 2, it retries in 60 s
     * and resets to 0. Trace: the first two failures retry after 5 s, with the counter going to 1
     * and then 2; the third retries after 60 s and resets the counter, and the cycle repeats.
     */
    private void setRefreshByAlarmFailed(String errorDescription,boolean setAlarm){
        // Set that it's ready for next call
        LoginDataInterface.getInstance().setRefreshAvailable(true);
        if(errorDescription != null){
            MessageUtility.inlineDebug("REFRESH_SERVICE", errorDescription);
        }
        if(setAlarm) {
            // If failed less than two time
            if (REFRESH_COUNT_FAILED < 2) {
                // Retry in 5 seconds
                RefreshTokenAlarmReceiver.setRefreshTokenAlarm(5, REFRESH_TYPE_ALARM);
                ++REFRESH_COUNT_FAILED; // Increase the count
                MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh failed. Count is set to:" + REFRESH_COUNT_FAILED+". New refresh in 5 seconds.", false,Log.WARN);
            } else {
                // Retry in 60 seconds
                RefreshTokenAlarmReceiver.setRefreshTokenAlarm(60, REFRESH_TYPE_ALARM);
                REFRESH_COUNT_FAILED = 0; // Reset the count
                MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh failed three times. Count is set to:" + REFRESH_COUNT_FAILED+". New refresh in 60 seconds.", false,Log.WARN);
            }
        }
    }

    /**
     * Chooses the refresh class from configuration. The base class posts the username, refresh
     * token and authorization code; the subclass gets null for the code and authenticates with
     * client credentials instead. execute blocks on the request, which is why this runs on the
     * worker thread.
     */
    private HashMap<String,String> performRefreshToken(String username,String refreshToken,String authorizationCode){

        MessageUtility.inlineDebug("REFRESH_SERVICE", "---- PERFORMING REFRESH TOKEN BY ALARM ---");
        MessageUtility.inlineDebug("REFRESH_SERVICE","username:"+username);
        MessageUtility.inlineDebug("REFRESH_SERVICE","refreshToken present:"+(refreshToken != null));
        MessageUtility.inlineDebug("REFRESH_SERVICE","authorizationCode present:"+(authorizationCode != null));

        TokenRefresh tokenRefresh;
        if(Configuration.getInstance().isOpenAm()) {
            tokenRefresh = new TokenRefresh(username, refreshToken, authorizationCode);
        }else{
            tokenRefresh = new TokenRefreshWSO2(username, refreshToken, null);
       }

        tokenRefresh.execute();

        return tokenRefresh.getResult();
    }

    /**
     * Returns the response body on HTTP 200, otherwise a text starting with "SetAccessToken
     * Failed."; callers search it for the status marker.
     */
    private String performSetAccessToken(String username,String accessToken,String encryptedToken,long expiresIn){

        MessageUtility.inlineDebug("REFRESH_SERVICE", "---- PERFORMING SET ACCESS TOKEN BY ALARM ---");

        SetAccessToken setAccessToken = new SetAccessToken();
        setAccessToken.setAccessTokenData(username,accessToken,encryptedToken,expiresIn);

        setAccessToken.execute();

        return setAccessToken.getResult();
    }

    /**
     * Works only from values carried in the intent extras, not from memory or the store. Missing
     * keys read as null, or as 0 for expires_in.
     */
    private void retrySetAccessToken(Intent intent){
        Bundle extras = intent.getExtras();
        String accessToken = extras.getString("access_token");
        String encryptedToken = extras.getString("encrypted_token");
        String username = extras.getString("username");
        long expiresIn = extras.getLong("expires_in");

        String setAccessTokenResult = performSetAccessToken(username,accessToken,encryptedToken,expiresIn);
        MessageUtility.inlineDebug("PCF", "Set access token result: "+setAccessTokenResult);

        // Check response
        if(setAccessTokenResult.contains("<status>0</status>")){
            // On success, observers learn the COMPLETED state before the VIN request is made.
            NuanceCustomFlags.getInstance().setSetAccessTokenState(NuanceCustomFlags.SETACCESSTOKEN_COMPLETED);
            MessageUtility.inlineDebug("REFRESH_SERVICE", "SetAccessToken succeded. Performing PCF signIn.");
            MessageUtility.inlineDebug("REFRESH_SERVICE","Performing 3in1 after SetAccessToken");
            GetUserVINsHelper.getUserAndAssociatedVINs();
        }else {
            // On failure, the VIN request still runs before the state becomes FAILED. Another
            // retry of the same type is then scheduled, so this path repeats every 60 s while the
            // call keeps failing.
            MessageUtility.inlineDebug("REFRESH_SERVICE","Performing 3in1 after SetAccessToken");
            GetUserVINsHelper.getUserAndAssociatedVINs();
            NuanceCustomFlags.getInstance().setSetAccessTokenState(NuanceCustomFlags.SETACCESSTOKEN_FAILED);
            // Now we have to set an alarm to retry the fetch in a minute
            MessageUtility.inlineDebug("REFRESH_SERVICE", "SetAccessToken failed. Set alarm to retry to 60 seconds.");
            RefreshTokenAlarmReceiver.setRefreshTokenAlarm(60, REFRESH_TYPE_SETACCESS_TOKEN);
        }
    }

    /**
     * Writes each refreshed value into the LoginDataInterface singleton and logs them under the
     * service tag.
     */
    private void updateLoginDataInterface(String accessToken,String refreshToken,String encryptedToken,String username,long expirationDate){

        LoginDataInterface.getInstance().setAccessToken(accessToken);
        LoginDataInterface.getInstance().setRefreshToken(refreshToken);
        LoginDataInterface.getInstance().setUsername(username);
        LoginDataInterface.getInstance().setExpirationDate(expirationDate);
        LoginDataInterface.getInstance().setEncryptedToken(encryptedToken);
        LoginDataInterface.printLoginData("REFRESH_SERVICE");
    }
}

/*
 * Runs a SetAccessToken call on the IntentService worker thread when an alarm delivers an intent
 * of type 2, then acts on the XML status in the reply. scheduleImmediateSetAccessToken marks the
 * shared NuanceCustomFlags state as in progress and sets an alarm with delay -1 for that type.
 * retrySetAccessToken later moves the state to completed, not initiated or failed. On failure
 * other than status 7 it re-arms the same alarm, so retries repeat until a status-0 reply, a
 * status-7 reply or a logged-out run.
 */
package com.torlelor.uc.refreshAndSetToken;

import android.app.IntentService;
import android.content.Intent;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.analytics.AnalyticsManager;
import com.torlelor.uc.pcf.NuanceCustomFlags;
import com.torlelor.uc.pcf.PcfWrapperService;
import com.torlelor.uc.taskscheduler.RefreshTokenAlarmReceiver;
import com.torlelor.uc.utils.ApplicationContextProvider;

public class RefreshTokenIntentService extends IntentService {

    public static final String REFRESH_TYPE_TAG = "refresh_type";
    public static final int REFRESH_TYPE_SETACCESS_TOKEN = 2;

    public static int REFRESH_COUNT_FAILED = 0;

    public RefreshTokenIntentService() {
        super("RefreshTokenIntentService");

    }

    public static synchronized void scheduleImmediateSetAccessToken(String from) {
        NuanceCustomFlags.getInstance().setSetAccessTokenState(NuanceCustomFlags.SETACCESSTOKEN_IN_PROGRESS);
        MessageUtility.inlineDebug("SETACCESSTOKEN", "Attempting SetAccessToken in " + from);
        RefreshTokenAlarmReceiver.setRefreshTokenAlarm(-1L, (REFRESH_TYPE_SETACCESS_TOKEN));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Utils.shouldShowForegroundNotification(this, intent);
        // A missing refresh_type key reads as 0, and since only type 2 is handled, such an intent
        // does nothing.
        int refreshType = intent.getExtras().getInt(RefreshTokenIntentService.REFRESH_TYPE_TAG);
        if(refreshType==REFRESH_TYPE_SETACCESS_TOKEN)
            retrySetAccessToken();
    }

    /**
     * Blocks until the call returns and yields its result text: the response body on HTTP 200,
     * otherwise a failure message.
     */
    private String performSetAccessToken(String userId, String accessToken, String encryptedToken, long expiresIn) {

        MessageUtility.inlineDebug("SETACCESSTOKEN", "---- PERFORMING SET ACCESS TOKEN BY ALARM ---");
        SetAccessToken sat = new SetAccessToken();
        sat.setAccessTokenData(userId, accessToken, encryptedToken, expiresIn);
        sat.execute();
        String response = sat.getResult();
        return response;
    }

    private void retrySetAccessToken() {
        MessageUtility.inlineDebug("SETACCESSTOKEN", "Attempting SetAccessToken in " + "RefreshTokenIntentService");
        //perform SetAccessToken

        LoginDataInterface data = LoginDataInterface.getInstance();

        String accessToken = data.getAccessToken();

        // The last argument is the remaining lifetime in seconds: the stored expiration in epoch
        // seconds minus now, e.g. an expiration of 5000 with now at 4400 gives 600.
        String response = this.performSetAccessToken(data.getFiatId(), accessToken, data.getEncryptedToken(), data.getExpirationDate() - (System.currentTimeMillis() / 1000L));
        MessageUtility.inlineDebug("SETACCESSTOKEN", "Set access token result: " + response);

        if (LoginDataInterface.getInstance().isLoggedIn()) {
            if (ApplicationContextProvider.ApplicationIsForeground) {
                // Unless this flag disables it, the user and VIN fetch is forced; either way it
                // runs only while the app is in the foreground.
                if (!RefreshTokenAlarmReceiver.disableForceGetUserAndAssociatedVins) {
                    MessageUtility.inlineDebug("SETACCESSTOKEN", "Performing 3in1 after SetAccessToken");
                    AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM", "After setAccessToken (forced)"));
                    GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(true);

                } else {
                    AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM", "After setAccessToken"));
                    GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(false);

                }
            }

            // Failure messages from SetAccessToken contain no status tag, so HTTP errors and
            // exceptions take the failed-and-retry branch.
            if (response.contains("<status>0</status>")) {
                NuanceCustomFlags.getInstance().setSetAccessTokenState(NuanceCustomFlags.SETACCESSTOKEN_COMPLETED);
                MessageUtility.inlineDebug("SETACCESSTOKEN", "SetAccessToken succeded. Performing PCF signIn.");
                PcfWrapperService.signInIfNeeded();
            } else {
                PcfWrapperService.signOut();
                LoginDataInterface.getInstance().setRefreshAvailable(true);
                // Status 7 leaves the state not initiated and sets no retry alarm.
                if (response.contains("<status>7</status>")) {
                    NuanceCustomFlags.getInstance().setSetAccessTokenState(NuanceCustomFlags.SETACCESSTOKEN_NOT_INITIATED);
                } else {
                    NuanceCustomFlags.getInstance().setSetAccessTokenState(NuanceCustomFlags.SETACCESSTOKEN_FAILED);
                    MessageUtility.inlineDebug("SETACCESSTOKEN", "SetAccessToken failed. Set alarm to retry to " + RefreshTokenSettings.Timings.SCHEDULED_EVENTS_SETACCESSTOKEN_RESCHEDULE + " seconds.");
                    // Retries after 30 seconds with the same type, which routes back into this
                    // method.
                    RefreshTokenAlarmReceiver.setRefreshTokenAlarm(RefreshTokenSettings.Timings.SCHEDULED_EVENTS_SETACCESSTOKEN_RESCHEDULE, REFRESH_TYPE_SETACCESS_TOKEN);
                }
            }

        } else {
            MessageUtility.inlineDebug("SETACCESSTOKEN", "NOT LOGGED IN. DO NOTHING.");
        }

        // The flag is cleared on every path, including a logged-out run, so it affects only one
        // run.
        RefreshTokenAlarmReceiver.disableForceGetUserAndAssociatedVins = false;

    }

}

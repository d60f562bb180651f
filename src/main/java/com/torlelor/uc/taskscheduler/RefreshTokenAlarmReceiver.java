/*
 * Schedules, cancels and receives exact wake-up alarms for the token refresh flow. Each of three
 * alarm types gets its own PendingIntent, keyed by the type as request code, and the latest one is
 * kept in a static UCAlarm so cancelRefreshTokenAlarm can remove it. Scheduling does nothing
 * unless setAlarmsEnabled(true) has been called. On delivery, onReceive marks refresh as available
 * or retries SetAccessToken, and a failed retry schedules itself again 30 seconds later.
 */
package com.torlelor.uc.taskscheduler;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.refreshAndSetToken.RefreshTokenIntentService;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.util.Calendar;

public class RefreshTokenAlarmReceiver extends BroadcastReceiver {

    public static final String KEY_ALARM_TYPE = "alarm_type";

    public final static int ALARM_TYPE_REFRESH = 0;
    public final static int ALARM_TYPE_REFRESH_AVAILABLE_FLAG = 1;
    public final static int ALARM_TYPE_SETACCESSTOKEN = 2;

    /**
     * Global switch read by setRefreshTokenAlarm; while false, scheduling requests are only
     * logged.
     */
    private static boolean alarmsEnabled = false;

    private static UCAlarm refreshAlarm;
    private static UCAlarm refreshEnablerAlarm;
    private static UCAlarm retrySetAccessTokenAlarm;

    public static boolean disableForceGetUserAndAssociatedVins = false;

    public static void setAlarmsEnabled(boolean enabled) {
        alarmsEnabled = enabled;
    }

    @Override
    public void onReceive(Context context, Intent intentReceived) {

        Bundle extras = intentReceived.getExtras();
        MessageUtility.inlineDebug("REFRESH_SERVICE", "### EXTRA ###");
        for (String key : extras.keySet()) {
            MessageUtility.inlineDebug("REFRESH_SERVICE", "EXTRA: " + key + ":" + extras.get(key).toString());
        }
        MessageUtility.inlineDebug("REFRESH_SERVICE", "#### END EXTRA ###");
        // getInt returns 0 when the key is absent, which is ALARM_TYPE_REFRESH. Only the flag and
        // SetAccessToken types act here; any other value, REFRESH included, is ignored.
        int alarm_type = extras.getInt(KEY_ALARM_TYPE);
        switch (alarm_type) {
            case ALARM_TYPE_REFRESH_AVAILABLE_FLAG:
                MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh flag is " + LoginDataInterface.getInstance().isRefreshAvailable() + ". Set to true.");
                LoginDataInterface.getInstance().setRefreshAvailable(true);
                break;
            case ALARM_TYPE_SETACCESSTOKEN:
                MessageUtility.inlineDebug("REFRESH_SERVICE", "RETRYING SetAccessToken");
                retrySetAccessToken();
                break;
            default:
                break;
        }

    }

    private boolean isRefreshTokenRunning() {
        ActivityManager manager = (ActivityManager) ApplicationContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RefreshTokenIntentService.class.getName().equals(service.service.getClassName())) {
                MessageUtility.inlineDebug(RefreshTokenAlarmReceiver.class.getSimpleName(), "Intent running on service: " + service.service.getClassName());
                return true;
            }
        }
        return false;
    }

    /**
     * time is in seconds from now: for example, time 30 sets the alarm to the current time in
     * milliseconds plus 30000.
     */
    public static void setRefreshTokenAlarm(final long time, int alarmType) {
        if (alarmsEnabled) {
            Calendar calendar = Calendar.getInstance();

            long millis = System.currentTimeMillis() + (time * 1000);
            calendar.setTimeInMillis(millis);

            Intent intent = new Intent(ApplicationContextProvider.getContext(), RefreshTokenAlarmReceiver.class);
            intent.putExtra(KEY_ALARM_TYPE, alarmType);

            PendingIntent alarm_refresh_token_cancel = null;
            // Using alarmType as the request code gives each type its own PendingIntent.
            // FLAG_CANCEL_CURRENT cancels the previous intent of the same type, so each type has
            // at most one pending alarm at a time.
            alarm_refresh_token_cancel = PendingIntent.getBroadcast(ApplicationContextProvider.getContext(), alarmType, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            switch (alarmType) {
                case ALARM_TYPE_REFRESH:
                    refreshAlarm = new UCAlarm(alarm_refresh_token_cancel, alarmType, calendar.getTimeInMillis());
                    MessageUtility.inlineDebug("REFRESH_SERVICE", "Set REFRESH alarm to " + time);
                    break;
                case ALARM_TYPE_REFRESH_AVAILABLE_FLAG:
                    refreshEnablerAlarm = null;
                    refreshEnablerAlarm = new UCAlarm(alarm_refresh_token_cancel, alarmType, calendar.getTimeInMillis());
                    MessageUtility.inlineDebug("REFRESH_SERVICE", "Set REFRESH_FLAG alarm to " + time);
                    break;
                case ALARM_TYPE_SETACCESSTOKEN:
                    retrySetAccessTokenAlarm = null;
                    retrySetAccessTokenAlarm = new UCAlarm(alarm_refresh_token_cancel, alarmType, calendar.getTimeInMillis());
                    MessageUtility.inlineDebug("REFRESH_SERVICE", "Set SETACCESSTOKEN alarm to " + time);
                    break;
                default:
                    break;
            }
            AlarmManager alarmMgr = (AlarmManager) ApplicationContextProvider.getContext().getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP with setExact fires at the given wall-clock time even if the device is
            // asleep.
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarm_refresh_token_cancel);
        } else {
            MessageUtility.inlineDebug("REFRESH_SERVICE", "impossible to set new alarm. Alarms disabled.");
        }

    }

    /**
     * Cancels only alarms whose UCAlarm is held in the static fields; alarms set before those
     * fields were filled are not reached.
     */
    public static void cancelRefreshTokenAlarm() {

        AlarmManager alarmMgr = (AlarmManager) ApplicationContextProvider.getContext().getSystemService(Context.ALARM_SERVICE);
        if (refreshAlarm != null) {
            alarmMgr.cancel(refreshAlarm.alarm);
            MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh Alarm Canceled");
        }
        if (refreshEnablerAlarm != null) {
            alarmMgr.cancel(refreshEnablerAlarm.alarm);
            MessageUtility.inlineDebug("REFRESH_SERVICE", "Flag Alarm Canceled");
        }
        if(retrySetAccessTokenAlarm != null){
            alarmMgr.cancel(retrySetAccessTokenAlarm.alarm);
            MessageUtility.inlineDebug("REFRESH_SERVICE", "Retry SetAccessToken Alarm Canceled");
        }
    }


    /**
     * Forces alarms on for a moment so a fresh PendingIntent is made for each of the three types,
     * replacing any earlier one with the same request code. It then cancels them all, leaving no
     * alarm of any type pending. The previous enabled state is restored afterwards.
     */
    public static void wipeAlarms() {
        MessageUtility.inlineDebug("REFRESH_SERVICE", "WIPING ALARMS______________________________");
        boolean previousState = alarmsEnabled;
        alarmsEnabled = true;

        setRefreshTokenAlarm(9 * 3600, ALARM_TYPE_REFRESH);
        setRefreshTokenAlarm(9 * 3600, ALARM_TYPE_REFRESH_AVAILABLE_FLAG);
        setRefreshTokenAlarm(9 * 3600, ALARM_TYPE_SETACCESSTOKEN);

        cancelRefreshTokenAlarm();

        alarmsEnabled = previousState;
        MessageUtility.inlineDebug("REFRESH_SERVICE", "___________________________________________");
    }

    private void retrySetAccessToken() {
        // Only a token that has not expired is handed to RefreshTokenIntentService, with
        // refresh_type 2. An expired one reschedules this same alarm type in 30 seconds, which
        // takes effect only while alarms are enabled.
        boolean expired = Functions.isExpired(LoginDataInterface.getInstance().getExpirationDate());
        if(!expired){
            MessageUtility.inlineDebug("SETACCESSTOKEN", "Calling RefreshTokenIntentService to perform SetAccessToken");
            Intent i = new Intent(ApplicationContextProvider.getContext(), RefreshTokenIntentService.class);
            i.putExtra("refresh_type", 2);
            Utils.startSafeService(ApplicationContextProvider.getContext(), i);
        } else {
            MessageUtility.inlineDebug("SETACCESSTOKEN", "SetAccessToken failed. Set alarm to retry to 30 seconds.");
            setRefreshTokenAlarm(30, RefreshTokenAlarmReceiver.ALARM_TYPE_SETACCESSTOKEN);
        }
    }
}

/*
 * Schedules and cancels one-shot wake-up alarms that, 120 seconds later, broadcast to
 * EControlNotificationPublisher as a timeout signal for a schedule, a charge start or stop, or a
 * charge-setting request. Each set method first returns early if notifications are switched off.
 * It then clears the matching success key in secure preferences and arms an alarm whose intent
 * carries a flag extra naming the request kind. Each kind has its own request code, so the cancel
 * methods can rebuild an equal PendingIntent and remove just that alarm.
 */
package com.torlelor.uc.myecontrol.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.notification.NotificationManager;
import com.securepreferences.SecurePreferences;

public class EControlAlarmManager {

    /**
     * The intents differ only in extras, which PendingIntent matching ignores, so these codes are
     * what keep the alarms apart: one pending alarm per code.
     */
    private static final int REQUEST_CODE_SCHEDULE_ALARM = 12131;
    private static final int REQUEST_CODE_CHARGE_NOW_ALARM = 12132;
    private static final int REQUEST_CODE_CHARGE_SETTINGS_ALARM = 12133;

    /**
     * 120000 ms, so an alarm set at time T fires at T + 2 minutes.
     */
    private static final int TIMEOUT_MILLIS = 120000;

    /**
     * Stores scheduleId in secure preferences before arming the alarm; the publisher removes
     * SCHEDULE_ID again whenever it receives any broadcast.
     */
    public static void setScheduleAlarm(final Context context, int scheduleId) {

        SecurePreferences securePrefs = SecurePreferencesHelper.getInstance().getSecurePrefs();

        // The preference defaults to true, so a missing key counts as enabled and the alarm is
        // set.
        if (isNotificationDisabled(securePrefs)) {
            return;
        }

        // keep scheduleID in shared preferences
        securePrefs.edit().putInt(EControlNotificationPublisher.SCHEDULE_ID, scheduleId).commit();

        // Drops any SCHEDULE_SUCCESS left from an earlier request so the new request starts
        // without one.
        securePrefs.edit().remove(EControlNotificationPublisher.SCHEDULE_SUCCESS).commit();

        // set the backend Alarm
        Intent intent = new Intent(context, EControlNotificationPublisher.class);
        intent.putExtra(EControlNotificationPublisher.IS_SCHEDULE_ALARM, true);
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras;
        // AlarmManager.set with that same PendingIntent replaces the earlier alarm, so repeated
        // calls leave only the latest timeout pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_SCHEDULE_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // RTC_WAKEUP uses wall-clock time and wakes the device if it is asleep when the alarm
            // is due.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIMEOUT_MILLIS, pendingIntent);

    }

    /**
     * isStartCharge picks both the flag extra put on the intent and the success key cleared from
     * preferences.
     */
    public static void setChargeNowAlarm(final Context context, boolean isStartCharge) {

        SecurePreferences securePrefs = SecurePreferencesHelper.getInstance().getSecurePrefs();

        if (isNotificationDisabled(securePrefs)) {
            return;
        }

        // set the backend Alarm
        Intent intent = new Intent(context, EControlNotificationPublisher.class);
        if (isStartCharge) {
            intent.putExtra(EControlNotificationPublisher.IS_CHARGE_NOW_ALARM, true);
            securePrefs.edit().remove(EControlNotificationPublisher.CHARGE_START_SUCCESS).commit();
        } else {
            intent.putExtra(EControlNotificationPublisher.IS_CHARGE_STOP_ALARM, true);
            securePrefs.edit().remove(EControlNotificationPublisher.CHARGE_STOP_SUCCESS).commit();
        }
        // Start and stop share one request code, so setting a stop alarm while a start alarm is
        // pending replaces it, and the other way round.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_CHARGE_NOW_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIMEOUT_MILLIS, pendingIntent);

    }

    /**
     * Same steps as the other setters, but it keeps no id and clears CHARGE_SETTING_SUCCESS.
     */
    public static void setChargeSettingAlarm(final Context context) {

        SecurePreferences securePrefs = SecurePreferencesHelper.getInstance().getSecurePrefs();

        if (isNotificationDisabled(securePrefs)) {
            return;
        }

        securePrefs.edit().remove(EControlNotificationPublisher.CHARGE_SETTING_SUCCESS).commit();

        // set the backend Alarm
        Intent intent = new Intent(context, EControlNotificationPublisher.class);
        intent.putExtra(EControlNotificationPublisher.IS_CHARGE_SETTING_ALARM, true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_CHARGE_SETTINGS_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIMEOUT_MILLIS, pendingIntent);

    }

    /**
     * No extras are needed here because matching ignores them; the request code alone selects
     * which alarm is cancelled.
     */
    public static void cancelScheduleAlarm(final Context context) {

        Intent intent = new Intent(context, EControlNotificationPublisher.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_SCHEDULE_ALARM, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }

    public static void cancelChargeNowAlarm(final Context context) {

        Intent intent = new Intent(context, EControlNotificationPublisher.class);
        // Cancels whichever of the start or stop alarms is pending, since both use this code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_CHARGE_NOW_ALARM, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }

    public static void cancelChargeSettingsAlarm(final Context context) {

        Intent intent = new Intent(context, EControlNotificationPublisher.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_CHARGE_SETTINGS_ALARM, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }

    /**
     * True only when the notifications preference is explicitly stored as false.
     */
    private static boolean isNotificationDisabled(SecurePreferences securePrefs) {
        return !securePrefs.getBoolean(NotificationManager.NOTIFICATION_ENABLED_KEY, true);
    }
}

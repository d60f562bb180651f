/*
 * Handles broadcasts that report how a charging request ended: either a timeout alarm from
 * EControlAlarmManager or an intent that carries a result under one of the success keys. onReceive
 * checks the request kinds in a fixed order (schedule, charge start, charge stop, charge setting),
 * and the first kind whose keys are present wins. For a timeout it posts a user notification. For
 * the charge kinds it also clears the matching loading flag. In every case it relays the pair of
 * values as a local broadcast under ACTION_CHARGING_SCHEDULES, then removes the stored schedule
 * id.
 */
package com.torlelor.uc.myecontrol.helpers;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.uc.R;
import com.torlelor.uc.notification.MyFirebaseMessagingService;
import com.torlelor.uc.telepasspay.util.BaseNotificationPublisher;
import com.securepreferences.SecurePreferences;

public class EControlNotificationPublisher extends BaseNotificationPublisher {

    /**
     * These strings are used both as intent extra names and as secure-preference keys, so senders
     * and receivers must use the constants rather than literal strings.
     */
    public static String SCHEDULE_ID = "SCHEDULE_ID";
    public static String SCHEDULE_SUCCESS = "SCHEDULE_SUCCESS";
    public static String IS_SCHEDULE_ALARM = "IS_SCHEDULE_ALARM";
    public static String CHARGE_START_SUCCESS = "CHARGE_START_SUCCESS";
    public static String IS_CHARGE_NOW_ALARM = "IS_CHARGE_START_ALARM";
    public static String CHARGE_STOP_SUCCESS = "CHARGE_STOP_SUCCESS";
    public static String IS_CHARGE_STOP_ALARM = "IS_CHARGE_STOP_ALARM";
    public static String CHARGE_SETTING_SUCCESS = "CHARGE_SETTING_SUCCESS";
    public static String IS_CHARGE_SETTING_ALARM = "IS_CHARGE_SETTING_ALARM";


    /**
     * All four relays share this action; receivers tell the request kind apart by which extras are
     * present.
     */
    public static String ACTION_CHARGING_SCHEDULES = "com.torlelor.uc.myecontrol.CHARGING_SCHEDULES";
    public static String ACTION_NOTIFICATION = "com.torlelor.uc.myecontrol.NOTIFICATION";

    /**
     * These fields hold only the values read during the latest onReceive call and are overwritten
     * on each call.
     */
    boolean isScheduleSuccess;
    boolean isScheduleAlarm;

    boolean isChargeStartSuccess;
    boolean isChargeStartAlarm;

    boolean isChargeStopSuccess;
    boolean isChargeStopAlarm;

    boolean isChargeSettingsSuccess;
    boolean isChargeSettingAlarm;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A timeout intent has no success extra, so isScheduleSuccess reads as false and
        // isScheduleAlarm as true; a result intent gives success as sent and alarm false.
        if (intent.hasExtra(SCHEDULE_SUCCESS) || intent.hasExtra(IS_SCHEDULE_ALARM)) {
            isScheduleSuccess = intent.getBooleanExtra(SCHEDULE_SUCCESS, false);
            isScheduleAlarm = intent.getBooleanExtra(IS_SCHEDULE_ALARM, false);

            // The notification is shown only for a timeout; a result intent is just relayed.
            if (isScheduleAlarm) {
                // send notification
                MyFirebaseMessagingService.sendNotification(context.getString(R.string.BEV_CI_31),context.getString(R.string.BEV_CI_32), context);
            }
            sendScheduleBroadcast(context,isScheduleSuccess,isScheduleAlarm);

        } else if (intent.hasExtra(CHARGE_START_SUCCESS) || intent.hasExtra(IS_CHARGE_NOW_ALARM)) {
            isChargeStartSuccess = intent.getBooleanExtra(CHARGE_START_SUCCESS, false);
            isChargeStartAlarm = intent.getBooleanExtra(IS_CHARGE_NOW_ALARM, false);
            // Charge start and stop both clear the same charge-now loading flag.
            SharedPreferencesUtil.setIsChargeNowLoading(false);

            if (isChargeStartAlarm) {
                // send notification
                MyFirebaseMessagingService.sendNotification(context.getString(R.string.BEV_CI_31),context.getString(R.string.BEV_CI_32_2), context);
            }
            sendChargeStartBroadcast(context,isChargeStartSuccess,isChargeStartAlarm);

        } else if (intent.hasExtra(CHARGE_STOP_SUCCESS) || intent.hasExtra(IS_CHARGE_STOP_ALARM)) {
            isChargeStopSuccess = intent.getBooleanExtra(CHARGE_STOP_SUCCESS, false);
            isChargeStopAlarm = intent.getBooleanExtra(IS_CHARGE_STOP_ALARM, false);
            SharedPreferencesUtil.setIsChargeNowLoading(false);

            if (isChargeStopAlarm) {
                // send notification
                MyFirebaseMessagingService.sendNotification(context.getString(R.string.BEV_CI_31),context.getString(R.string.BEV_CI_32_2), context);
            }
            sendChargeStopBroadcast(context,isChargeStopSuccess,isChargeStopAlarm);

        } else if (intent.hasExtra(CHARGE_SETTING_SUCCESS) || intent.hasExtra(IS_CHARGE_SETTING_ALARM)) {
            isChargeSettingsSuccess = intent.getBooleanExtra(CHARGE_SETTING_SUCCESS, false);
            isChargeSettingAlarm = intent.getBooleanExtra(IS_CHARGE_SETTING_ALARM, false);
            // Settings requests clear their own loading flag instead of the charge-now one.
            SharedPreferencesUtil.setIsChargeSettingsLoading(false);

            if (isChargeSettingAlarm) {
                // send notification
                MyFirebaseMessagingService.sendNotification(context.getString(R.string.BEV_CI_31),context.getString(R.string.BEV_CI_32_2), context);
            }
            sendChargeSettingBroadcast(context,isChargeSettingsSuccess,isChargeSettingAlarm);

        }

        // Runs after every intent, including one that matches none of the kinds above.
        removeScheduleId();

    }


    /**
     * Sends the pair to the listeners inside this app via LocalBroadcastManager.
     */
    private static void sendScheduleBroadcast(Context context, boolean isScheduleSuccess,boolean isScheduleAlarm) {
        Intent intent = new Intent(ACTION_CHARGING_SCHEDULES);
        intent.putExtra(SCHEDULE_SUCCESS, isScheduleSuccess);
        intent.putExtra(IS_SCHEDULE_ALARM, isScheduleAlarm);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendChargeStartBroadcast(Context context, boolean isChargeStartSuccess,boolean isChargeStartAlarm) {
        Intent intent = new Intent(ACTION_CHARGING_SCHEDULES);
        intent.putExtra(CHARGE_START_SUCCESS, isChargeStartSuccess);
        intent.putExtra(IS_CHARGE_NOW_ALARM, isChargeStartAlarm);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendChargeStopBroadcast(Context context, boolean isChargeStopSuccess,boolean isChargeStopAlarm) {
        Intent intent = new Intent(ACTION_CHARGING_SCHEDULES);
        intent.putExtra(CHARGE_STOP_SUCCESS, isChargeStopSuccess);
        intent.putExtra(IS_CHARGE_STOP_ALARM, isChargeStopAlarm);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The parameters carry the settings result and the alarm flag, which are written under the
     * settings keys.
     */
    private static void sendChargeSettingBroadcast(Context context, boolean isChargeStartSuccess,boolean isChargeStartAlarm) {
        Intent intent = new Intent(ACTION_CHARGING_SCHEDULES);
        intent.putExtra(CHARGE_SETTING_SUCCESS, isChargeStartSuccess);
        intent.putExtra(IS_CHARGE_SETTING_ALARM, isChargeStartAlarm);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * commit writes synchronously, so the id is gone before onReceive returns.
     */
    private void removeScheduleId() {
        // remove the scheduleID from shared preferences
        SecurePreferences securePrefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
        final SecurePreferences.Editor editor = securePrefs.edit();
        editor.remove(SCHEDULE_ID);
        editor.commit();
    }
}

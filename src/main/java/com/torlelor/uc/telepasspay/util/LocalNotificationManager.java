/*
 * Schedules, replaces and cancels alarm-driven notifications keyed by an int id. The three public
 * schedule methods differ only in the end action and open-extend flag they pass to schedule.
 * schedule packs everything as extras of an explicit intent to BaseNotificationPublisher and sets
 * an alarm with it. The same id serves as the PendingIntent request code and as the notification
 * id, which is how cancelScheduleNotification finds both. Ids are kept as strings in a private
 * preference set: schedule adds to it and cancellation removes from it.
 */
package com.torlelor.uc.telepasspay.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torlelor.common.logs.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Local reminders of Telepass Pay: an alarm at the given time hands the notification to
 * BaseNotificationPublisher. The end of a parking and the end of a fuel code also send
 * "com.torlelor.uc.notification.end.parking" / ".end.fuel"; the reminder ten minutes before the
 * end of a parking opens the extend screen when tapped. Scheduled ids are kept so that clearAll
 * can cancel them on logout.
 */
public class LocalNotificationManager {

    private static final String TAG = LocalNotificationManager.class.getName();

    public static final String ACTION_END_PARKING = "com.torlelor.uc.notification.end.parking";
    public static final String ACTION_END_FUEL = "com.torlelor.uc.notification.end.fuel";

    private static final String PREFS = "telepass_local_notifications";
    private static final String KEY_IDS = "ids";

    /**
     * Sends ACTION_END_FUEL when the alarm fires; a tap on the notification opens nothing, because
     * the publisher sets a content intent only when OPEN_EXTEND is true.
     */
    public static void scheduleFuelNotification(Context context, long when, int id, String title, String text, String vin) {
        schedule(context, when, id, title, text, vin, ACTION_END_FUEL, false);
    }

    public static void scheduleParkingNotification(Context context, long when, int id, String title, String text, String vin) {
        schedule(context, when, id, title, text, vin, ACTION_END_PARKING, false);
    }

    /**
     * With no end action the publisher only posts the notification; openExtend makes a tap open
     * MainActivity on the extend screen for this vin.
     */
    public static void scheduleParking10minNotification(Context context, long when, int id, String title, String text, String vin) {
        schedule(context, when, id, title, text, vin, null, true);
    }

    /**
     * Works whether or not the alarm has fired: it drops a pending alarm, removes a notification
     * already shown with this id, and forgets the id.
     */
    public static void cancelScheduleNotification(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Extras are left out because PendingIntent matching ignores them, so the same target
        // class and request code find the alarm made by schedule. FLAG_NO_CREATE gives null
        // instead of a new PendingIntent when none is pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
                new Intent(context, BaseNotificationPublisher.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent too means a later FLAG_NO_CREATE lookup for this id
            // finds nothing.
            pendingIntent.cancel();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
        Set<String> ids = getIds(context);
        ids.remove(String.valueOf(id));
        saveIds(context, ids);
    }

    public static void clearAll(Context context) {
        // getIds returns a fresh copy, so each cancel can save a smaller set without disturbing
        // this loop; every stored string came from String.valueOf(int), so parseInt reads it back.
        for (String id : getIds(context)) {
            cancelScheduleNotification(context, Integer.parseInt(id));
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Also removes shown notifications whose ids were never stored.
            notificationManager.cancelAll();
        }
    }

    private static void schedule(Context context, long when, int id, String title, String text, String vin,
                                 String endAction, boolean openExtend) {
        Log.d(TAG, "[schedule] id: " + id + " at " + when);
        Intent intent = new Intent(context, BaseNotificationPublisher.class);
        intent.putExtra(BaseNotificationPublisher.NOTIFICATION_ID, id);
        intent.putExtra(BaseNotificationPublisher.NOTIFICATION_TITLE, title);
        intent.putExtra(BaseNotificationPublisher.NOTIFICATION_TEXT, text);
        intent.putExtra(BaseNotificationPublisher.NOTIFICATION_VIN, vin);
        intent.putExtra(BaseNotificationPublisher.END_ACTION, endAction);
        intent.putExtra(BaseNotificationPublisher.OPEN_EXTEND, openExtend);
        // The same id replaces an earlier alarm, so a rescheduled parking keeps one reminder.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC_WAKEUP reads when as wall-clock milliseconds since the epoch and wakes the
            // device for it; with no AlarmManager the id is still stored.
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
        Set<String> ids = getIds(context);
        // Adding an id already present leaves the set unchanged, so rescheduling never stores it
        // twice.
        ids.add(String.valueOf(id));
        saveIds(context, ids);
    }

    private static Set<String> getIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Copied because the set returned by getStringSet must not be changed in place; the empty
        // default covers the first use.
        return new HashSet<>(prefs.getStringSet(KEY_IDS, new HashSet<String>()));
    }

    private static void saveIds(Context context, Set<String> ids) {
        // apply writes to disk in the background, while later reads in this process already see
        // the new set.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_IDS, ids).apply();
    }
}

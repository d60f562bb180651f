/*
 * Tests LocalNotificationManager's reminders through Robolectric's shadow AlarmManager and
 * NotificationManager. Each test schedules an alarm and fires its PendingIntent by hand. It then
 * drains the main looper so the publisher and any registered receiver run, and inspects the
 * notification posted under the id it scheduled with. The second test also checks the
 * notification's tap intent, and that cancelling by id leaves no alarm pending.
 */
package com.torlelor.uc.telepasspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;


import com.torlelor.uc.telepasspay.util.EndParkingNotificationReceiver;
import com.torlelor.uc.telepasspay.util.LocalNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Parking reminders: the end alarm tells the open screens, the 10-minute one opens the extend screen. */
@RunWith(RobolectricTestRunner.class)
public class ParkingRemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager.ScheduledAlarm next() {
        // Returns null when no alarm is pending, which the final assertNull relies on.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void endOfParkingPostsNotificationAndTellsTheScreens() throws Exception {
        // A one-element array, so the receiver's lambda can hand back the VIN it was given.
        final String[] received = new String[1];
        app.registerReceiver(new EndParkingNotificationReceiver(vin -> received[0] = vin),
                new IntentFilter(LocalNotificationManager.ACTION_END_PARKING), Context.RECEIVER_NOT_EXPORTED);
        // One hour ahead; the alarm must trigger at exactly this millisecond.
        long end = System.currentTimeMillis() + 3600_000L;

        LocalNotificationManager.scheduleParkingNotification(app, end, 94324523, "Parking", "ended", "VIN123");

        ShadowAlarmManager.ScheduledAlarm alarm = next();
        assertEquals(end, alarm.getTriggerAtMs());
        // send() only queues the delivery; the idle on the next line runs it on the main looper
        // before the assertions read its effects.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("VIN123", received[0]);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(94324523);
        assertEquals("ended", shadowOf(n).getContentText());
    }

    @Test
    public void tenMinuteReminderOpensExtendAndCancelStopsIt() throws Exception {
        // 50 minutes ahead.
        long when = System.currentTimeMillis() + 50 * 60_000L;
        LocalNotificationManager.scheduleParking10minNotification(app, when, 94714523, "Parking", "10 min", "VIN9");
        next().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(94714523);
        // getSavedIntent exposes what the notification's content PendingIntent would start on a
        // tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.torlelor.uc.MainActivity", tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("navigatetoExtend", false));
        assertEquals("VIN9", tap.getStringExtra("vin"));

        // Scheduled again under the same id, so that the cancel below has an alarm to remove.
        // cancelScheduleNotification takes only the id, and afterwards next() finds nothing.
        LocalNotificationManager.scheduleParking10minNotification(app, when, 94714523, "Parking", "10 min", "VIN9");
        assertNotNull(next());
        LocalNotificationManager.cancelScheduleNotification(app, 94714523);
        assertNull(next());
    }
}

/*
 * Holds one scheduled alarm: its PendingIntent, its alarm type and the wall-clock time in
 * milliseconds at which it fires.
 */
package com.torlelor.uc.taskscheduler;

import android.app.PendingIntent;

public class UCAlarm {

    public PendingIntent alarm;
    public int type; // Type from RefreshTokenAlarmReceiver.ALARM_TYPE_xxx
    public long expiration;

    UCAlarm(PendingIntent alarm, int type, long expiration){
        this.alarm = alarm;
        this.type = type;
        this.expiration = expiration;
    }

    /**
     * Still valid up to and including its fire time.
     */
    public boolean isValid() {
        return expiration >= System.currentTimeMillis();
    }
}

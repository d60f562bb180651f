package com.selledor.ecodrive.taskscheduler;

import android.app.PendingIntent;

/**
 * An alarm set by RefreshTokenAlarmReceiver: its pending intent (to cancel it), its type and when
 * it fires.
 */
class UCAlarm {

	PendingIntent alarm;
	int type;
	long expiration;

	UCAlarm(PendingIntent alarm, int type, long expiration) {
		this.alarm = alarm;
		this.type = type;
		this.expiration = expiration;
	}
}

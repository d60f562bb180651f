package com.torlelor.uc.telepasspay.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;

/**
 * Receives the alarms set by LocalNotificationManager: posts the notification the alarm carries
 * and, for the end of a parking or of a fuel code, tells the open screens with the matching
 * broadcast (extra "vin"). Subclasses with alarms of their own override onReceive.
 */
public class BaseNotificationPublisher extends BroadcastReceiver {

    private static final String TAG = BaseNotificationPublisher.class.getName();

    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_TITLE = "notification_title";
    public static final String NOTIFICATION_TEXT = "notification_text";
    public static final String NOTIFICATION_VIN = "vin";
    /** Broadcast sent when the alarm fires; absent for a plain reminder. */
    public static final String END_ACTION = "end_action";
    /** Whether a tap on the notification opens the extend screen. */
    public static final String OPEN_EXTEND = "open_extend";

    static final String CHANNEL_ID = "telepass_pay";

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        String vin = intent.getStringExtra(NOTIFICATION_VIN);
        Log.d(TAG, "[onReceive] id: " + id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.TLP_08_01), NotificationManager.IMPORTANCE_HIGH));
            }
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(intent.getStringExtra(NOTIFICATION_TITLE))
                    .setContentText(intent.getStringExtra(NOTIFICATION_TEXT))
                    .setAutoCancel(true);
            if (intent.getBooleanExtra(OPEN_EXTEND, false)) {
                // MainActivity reads these extras on resume and opens the extend screen.
                Intent open = new Intent();
                open.setClassName(context, "com.torlelor.uc.MainActivity");
                open.putExtra("navigatetoExtend", true);
                open.putExtra("vin", vin);
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                builder.setContentIntent(PendingIntent.getActivity(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(id, builder.build());
        }
        String endAction = intent.getStringExtra(END_ACTION);
        if (endAction != null) {
            Intent end = new Intent(endAction);
            end.setPackage(context.getPackageName());
            end.putExtra("vin", vin);
            context.sendBroadcast(end);
        }
    }
}

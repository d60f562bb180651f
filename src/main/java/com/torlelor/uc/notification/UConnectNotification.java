/*
 * Shows the app's fixed system notification; tapping it reopens the app at the splash screen with
 * SHOW_POPUP set to true. On Android 8.0 and later it first creates the high-importance channel
 * for channelId, which the builder posts to.
 */
package com.torlelor.uc.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.torlelor.uc.R;
import com.torlelor.uc.SplashScreenActivity;

public class UConnectNotification {

    public static void createNotificationBuilder(Context context, String channelId){

        int icon;

        // Before Android 8.0 there are no channels and the builder ignores channelId.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = android.app.NotificationManager.IMPORTANCE_HIGH;

            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);


            NotificationChannel channel =
                    new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);


            android.app.NotificationManager notificationManager =
                    context.getSystemService(android.app.NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("SHOW_POPUP", true);
        // The new-task and clear-task flags end the app's current task, so a tap always starts
        // again from the splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with the same target gives the same PendingIntent on each call, and
        // FLAG_IMMUTABLE keeps the SHOW_POPUP extra from being changed by its receiver.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // From Android 5.0 the transparent launcher icon is used as the status-bar icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.ic_launcher_transparent;
        } else {
            icon = R.drawable.ic_launcher;
        }


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(context.getResources().getString(R.string.Andr_notif_01))
                .setContentText(context.getResources().getString(R.string.Andr_notif_02))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);

        // a fixed id, so each new notification replaces the previous one
        notificationManager.notify(1, builder.build());

    }

}

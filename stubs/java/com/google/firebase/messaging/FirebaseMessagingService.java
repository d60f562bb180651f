/*
 * Stand-in for firebase-messaging's FirebaseMessagingService (the library is not served). The
 * host (the push service) delivers messages: here a started intent carrying "from" and data
 * extras is handed to onMessageReceived, and an intent with the "token" extra to onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    /** Extra naming a new registration token. */
    public static final String EXTRA_TOKEN = "token";
    /** Extra naming the sender of a message. */
    public static final String EXTRA_FROM = "from";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(EXTRA_TOKEN)) {
                onNewToken(extras.getString(EXTRA_TOKEN));
            } else if (extras != null) {
                Map<String, String> data = new HashMap<>();
                for (String key : extras.keySet()) {
                    if (!EXTRA_FROM.equals(key) && extras.get(key) != null) {
                        data.put(key, String.valueOf(extras.get(key)));
                    }
                }
                onMessageReceived(new RemoteMessage(extras.getString(EXTRA_FROM), data));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

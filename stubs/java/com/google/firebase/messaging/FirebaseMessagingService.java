/*
<<<<<<< HEAD
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging).
 * The push host delivers a message as an Intent with the message's fields as extras (action
 * com.google.firebase.MESSAGING_EVENT); the service hands it to onMessageReceived on a worker thread
 * and stops when no message is left.
=======
 * Stand-in for firebase-messaging's FirebaseMessagingService (the library is not served). The
 * host (the push service) delivers messages: here a started intent carrying "from" and data
 * extras is handed to onMessageReceived, and an intent with the "token" extra to onNewToken.
>>>>>>> realm-common
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
<<<<<<< HEAD
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage message) {
=======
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
>>>>>>> realm-common
    }

    public void onNewToken(String token) {
    }

    @Override
<<<<<<< HEAD
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra("token"));
                } else if (intent != null && intent.getExtras() != null) {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                }
                stopSelf(startId);
            }
        });
=======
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
>>>>>>> realm-common
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
<<<<<<< HEAD

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
=======
>>>>>>> realm-common
}

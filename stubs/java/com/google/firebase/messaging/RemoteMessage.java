/*
<<<<<<< HEAD
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), the push
 * host's message: sender and data payload. The push service is a host this machine does not have.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
=======
 * Stand-in for firebase-messaging's RemoteMessage (the library is not served): a push message's
 * sender and its data payload.
 */
package com.google.firebase.messaging;

import java.util.Collections;
>>>>>>> realm-common
import java.util.Map;

public class RemoteMessage {

<<<<<<< HEAD
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getMessageId() {
        return bundle.getString("google.message_id");
    }

    /** The data payload: every string entry except the message's own "from" and "google.*" keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
=======
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(data);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
>>>>>>> realm-common
        return data;
    }
}

package com.torlelor.common.network;

/**
 * The second Volley queue, used by the executors that call the authenticated back ends. It keeps
 * its own instance, so it never takes the slot RequestManager casts.
 */
public class SecureRequestManager extends RequestManagerBase {

    private static SecureRequestManager secureRequestManager;

    public static synchronized SecureRequestManager getInstance() {
        if (secureRequestManager == null) {
            secureRequestManager = new SecureRequestManager();
        }
        return secureRequestManager;
    }

    /** The same queue, for callers that hand in their context (the queue keeps the application's). */
    public static SecureRequestManager getInstance(android.content.Context context) {
        return getInstance();
    }
}

package com.torlelor.common.network;

import android.content.Context;

/**
 * This class creates a new instance of RequestManager if the class is not already exists.
 * Otherwise this will return the existing instance of this class.
 */
public class RequestManager extends RequestManagerBase{

    /**
     * Synchronized lazy singleton; the cast assumes no other subclass filled the shared base field
     * first.
     */
    public static synchronized RequestManager getInstance() {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        return (RequestManager) requestManager;
    }

    @Deprecated
    public static synchronized RequestManager getInstance(Context context) {
       return  getInstance();
    }
}

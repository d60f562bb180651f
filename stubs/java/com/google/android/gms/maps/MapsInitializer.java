/*
 * Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer (play-services-maps is not
 * served). There is no renderer to load: initialising always succeeds.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private static boolean initialized;

    private MapsInitializer() {
    }

    /** Returns ConnectionResult.SUCCESS (0). */
    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        initialized = true;
        return ConnectionResult.SUCCESS;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}

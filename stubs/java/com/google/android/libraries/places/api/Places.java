/*
 * Stand-in for the Places SDK's com.google.android.libraries.places.api.Places (the Places SDK is not
 * served; places search is a Google service). Its client asks the stand-in server (stubs/server,
 * MapsRoutes) for autocomplete predictions and place details; the server address is this machine's.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    /** Where the stand-in server answers places requests on this machine. */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8787/places/";

    private static String apiKey;
    private static boolean initialized;
    private static String server = DEFAULT_SERVER;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (context == null) {
            throw new NullPointerException("Context must not be null.");
        }
        Places.apiKey = apiKey;
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** The app must call initialize first, as with the real SDK. */
    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new ServerPlacesClient(server, apiKey);
    }

    /** Points new clients at another stand-in server base URL (ending with '/'). */
    public static synchronized void setServer(String baseUrl) {
        server = baseUrl;
    }

    /** Forgets initialisation (a fresh process). */
    public static synchronized void deinitialize() {
        initialized = false;
        apiKey = null;
        server = DEFAULT_SERVER;
    }
}

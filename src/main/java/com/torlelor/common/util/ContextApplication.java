package com.torlelor.common.util;

import android.app.Application;
import android.content.Context;

import com.torlelor.common.refreshtokenmanagement.interfaces.RefreshTokenListener;

/**
 * Application base shared by the libraries. getContext returns the Application itself, so callers
 * may cast it back to ContextApplication; the app supplies the token refresh.
 */
public abstract class ContextApplication extends Application {

    private static ContextApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    /**
     * Null before the Application has been created.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Refreshes the session token; the listener hears the outcome. The tag names the caller.
     */
    public abstract void requestRefreshToken(RefreshTokenListener listener, String tag);
}

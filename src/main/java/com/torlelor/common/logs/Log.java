/*
 * Thin wrappers over android.util.Log that forward each call only while the static LOG_ENABLED
 * flag is true, so clearing that flag silences every level at once.
 */
package com.torlelor.common.logs;

public class Log {
    /**
     * Public and mutable, so any code can switch logging off at run time; every method reads it on
     * each call rather than caching it.
     */
    @SuppressWarnings("All")
    public static boolean LOG_ENABLED = true;

    static public void d(String TAG, String msg)
    {
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, msg);
        }
    }

    static public void d(String TAG, String msg, Throwable tr)
    {
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, msg, tr);
        }
    }

    static public void e(String TAG, String msg)
    {
        if (LOG_ENABLED) {
            android.util.Log.e(TAG, msg);
        }
    }

    static public void e(String TAG, String msg, Throwable tr)
    {
        if (LOG_ENABLED) {
            android.util.Log.e(TAG, msg, tr);
        }
    }

    static public void w(String TAG, String msg)
    {
        if (LOG_ENABLED) {
            android.util.Log.w(TAG, msg);
        }
    }

    static public void i(String TAG, String msg)
    {
        if (LOG_ENABLED) {
            android.util.Log.i(TAG, msg);
        }
    }

    static public void v(String TAG, String msg)
    {
        if (LOG_ENABLED) {
            android.util.Log.v(TAG, msg);
        }
    }
}

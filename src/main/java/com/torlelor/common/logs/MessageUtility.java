/*
 * Static helpers for user messages and debug output. The two toast methods show a message with the
 * platform's long or short duration. Every logging and stack-trace method has an empty body, so
 * calls to them have no effect. The three exception-description helpers ignore their argument and
 * return the string Error.
 */
package com.torlelor.common.logs;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;

public class MessageUtility {
    /**
     * UConnect folder on external storage, with a trailing separator; LogOnFile writes its files
     * into a logs subfolder of this same folder.
     */
    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "UConnect" + File.separator;
    private static final String LOG_PREFIX = "com.torlelor.uc - ";
    private static final FileWriter m_file = null;

    public static void showLongToast(Context context, String message) {
        // Toast needs a thread with a Looper, normally the main thread, to show the message.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static synchronized void inlineDebug(String TAG, String message, LogOnFile m_debugfile) {
    }

    public static synchronized void inlineDebug(String TAG, String message) {
        inlineDebug(TAG, message, null);
    }

    public static void printStackTrace(Exception e) {
    }

    public static String getExceptionClassName(Exception e) {
        return "Error";
    }

    public static String getExceptionLocalizedMessage(Exception e) {
        return "Error";
    }

    public static String getExceptionMessage(Exception e) {
        return "Error";
    }

    public static void inlineDebug(String TAG, String message, boolean error, int lenghtt) {
    }


    public static void printLongLog(String TAG, String message, LogOnFile m_file) {
    }

    public static void printLongLog(String TAG, String message) {
        printLongLog(TAG, message, null);
    }
}

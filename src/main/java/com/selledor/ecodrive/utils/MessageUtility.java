/*
 * Shows messages to the user as modal alert dialogs or toasts, and sends debug text to a logger
 * chosen by Android log level. Dialogs use a context passed to the constructor or to the static
 * overload. Toasts take the application context from ApplicationContextProvider, so they need no
 * caller context.
 */
package com.selledor.ecodrive.utils;

import com.torlelor.uc.utils.ApplicationContextProvider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;


public class MessageUtility  {

    /**
     * Context for the instance showDialog; it must be able to host a dialog window, such as an
     * Activity.
     */
    private Context context;
    public MessageUtility(Context activity) {
        context = activity;
    }

    /**
     * Shows a modal dialog with one OK button. Because setCancelable(false) is set, the back key
     * and outside touches do not dismiss it; only OK does.
     */
    public void showDialog(String message,String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        if (alertDialog != null) {
            alertDialog.show();
        } else {
            showLongToast(message);
        }
    }

    /**
     * Builds the same dialog from the passed context. An exception from show(), such as when the
     * activity is finishing, is caught and passed to inlineDebug instead of reaching the caller.
     */
    public static void showDialog(String message,String title,Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        if (alertDialog != null) {
            try {
                alertDialog.show();
            }catch(Exception e){
                inlineDebug ( "DIALOG", getExceptionClassName(e)+ "Exception thrown");
            }
        } else {
            showLongToast(message);
        }
    }


    /**
     * Uses the application context, so it works from any component, but Toast.makeText must still
     * run on a thread with a looper, normally the main thread.
     */
    public static void showLongToast(String msg) {
        Toast.makeText(ApplicationContextProvider.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String msg) {
        Toast.makeText(ApplicationContextProvider.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing is logged unless debug is true. tipo is matched against the android.util.Log level
     * constants, and any other value, including Log.DEBUG and Log.ASSERT, goes to the debug-level
     * call.
     */
    public static void inlineDebug ( String tag, String message, boolean debug, int tipo ) {
        if ( debug ) {
            switch ( tipo ) {
                case Log.ERROR:
                    com.torlelor.common.logs.Log.e(tag,message);
                    break;
                case Log.WARN:
                    com.torlelor.common.logs.Log.w(tag,message);
                    break;
                case Log.INFO:
                    com.torlelor.common.logs.Log.i(tag,message);
                    break;
                case Log.VERBOSE:
                    com.torlelor.common.logs.Log.v(tag,message);
                    break;
                default:
                    com.torlelor.common.logs.Log.d(tag,message);
                    break;

            }
        }

    }

    public static void inlineDebug(String tag, String message) {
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

    public static void printStackTrace(Exception e) {
    }
}

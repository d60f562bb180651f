/*
 * Static helpers for reading text from raw resources or assets, checking and formatting strings
 * and distances, converting dp to pixels, reading the app version, and starting services.
 * startSafeService and shouldShowForegroundNotification work as a pair: the first tags the intent
 * when it has to fall back to a foreground start, and the service, on receiving that intent,
 * passes it to the second, which posts the required foreground notification.
 */
package com.torlelor.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torlelor.common.logs.MessageUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Class contains different helper functions.
 */
public class Utils {

    /**
     * Loads string from file.
     *
     * @param context - context
     * @param resourceId - resource Id with string path
     * @return string from file
     */
    public static String loadFromFile(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        // Stays null if reading fails; the finally block closes the stream in either case.
        String ret = null;
        try {
            ret = IOUtils.toString(inputStream);

        } catch (IOException e) {
            MessageUtility.printStackTrace(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return ret;
    }

    /**
     * Loads string from file.
     *
     * @param context - context
     * @param resourceUrl    - asset file path
     * @return string from file
     */
    public static String loadFromFile(Context context, String resourceUrl) {
        // Stays null when the asset is missing or unreadable; try-with-resources closes the
        // stream.
        String ret = null;
        try {
            AssetManager assetManager = context.getAssets();
            try (InputStream assetStream = assetManager.open(resourceUrl)) {
                ret = IOUtils.toString(assetStream);
            }
        } catch (IOException e) {
            MessageUtility.printStackTrace(e);
        }
        return ret;
    }

    /**
     * Checks if email is valid.
     *
     * @param email - string with email
     * @return true if email is valid
     */
    public static boolean isEmailValid(String email) {
        final String strPattern = "[A-Z0-9a-z\\._%+-]+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,4}";
        Pattern pattern = Pattern.compile(strPattern);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Converts first letter of each word to Upper case, all other letters to Lower case.
     *
     * @param value - string to title case
     * @return string in title case
     */
    public static String toTitleCase(String value) {
        if (null == value) {
            return null;
        }
        // space marks that the next non-whitespace character starts a word, and it starts true so
        // the first word is caught. "hELLO  wORLD" becomes "Hello  World", and whitespace is kept
        // as is.
        boolean space = true;
        StringBuilder builder = new StringBuilder(value);
        final int len = builder.length();
        for (int i = 0; i < len; ++i) {
            char c = builder.charAt(i);
            if (space) {
                if (!Character.isWhitespace(c)) {
                    builder.setCharAt(i, Character.toTitleCase(c));
                    space = false;
                }
            } else if (Character.isWhitespace(c)) {
                space = true;
            } else {
                builder.setCharAt(i, Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }

    public static int getDip(Context context, int dimen) {
        int result = 0;
         // Scales dp by screen density and adds 0.5 before truncating, which rounds non-negative
         // results to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
         result = (int) (dimen * context.getResources().getDisplayMetrics().density + 0.5f);
        return result;
    }

    /**
     * A distance in metres as shown to the user: whole metres below 1 km ("350 m"), otherwise
     * kilometres with one decimal ("1.2 km").
     */
    public static String getReadableDistanceFormat(float meters) {
        return getReadableDistanceFormatFloat(meters, 1);
    }

    /**
     * As getReadableDistanceFormat, with the given number of decimals for kilometres.
     */
    public static String getReadableDistanceFormatFloat(float meters, int decimals) {
        // Rounding happens after the 1000 check, so 999.6 m prints as "1000 m" rather than "1.0
        // km". Both formats use the default locale, so the decimal separator may be a comma.
        if (meters < 1000) {
            return String.format(Locale.getDefault(), "%d m", Math.round(meters));
        }
        return String.format(Locale.getDefault(), "%." + decimals + "f km", meters / 1000f);
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static String getVersionName() {
        // Falls back to "unknown" when the package lookup fails.
        String versionName = "";
        try {
            Context context = ContextApplication.getContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MessageUtility.printStackTrace(e);
            versionName = "unknown";
        }

        return versionName;
    }

    /**
     * Starts the service normally. If that throws IllegalStateException, on Android O and up it
     * adds the needForegroundKey extra and retries as a foreground start; below O the exception is
     * swallowed and the service does not start.
     */
    public static void startSafeService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MessageUtility.inlineDebug("FOREGROUND_SERVICE", "Request foreground service: " + context.getPackageName());
                intent.putExtra("needForegroundKey", true);
                context.startForegroundService(intent);
            }
        }
    }

    /**
     * Service side of startSafeService: it acts only on O and up, for intents carrying
     * needForegroundKey. It creates a silent channel and calls startForeground with a fixed id,
     * which Android requires soon after startForegroundService. Null arguments and untagged
     * intents return without effect.
     */
    public static void shouldShowForegroundNotification(Service service, Intent intent) {
        if (service == null || null == intent) {
            return;
        }
        if (intent.getBooleanExtra("needForegroundKey", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MessageUtility.inlineDebug("FOREGROUND_SERVICE", "Show foreground service: " + service.getPackageName());
                String id = "com.torlelor.common";
                String title = "Foreground Service";

                // Recreating a channel with an existing id does not add a second channel, so this
                // can run on every tagged start.
                NotificationChannel notificationChannel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_NONE);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.createNotificationChannel(notificationChannel);
                }

                NotificationCompat.Builder notification = new NotificationCompat.Builder(service, id)
                        .setOngoing(true)
                        .setContentTitle("Running Foreground Service")
                        .setPriority(NotificationManager.IMPORTANCE_MIN)
                        .setCategory(Notification.CATEGORY_SERVICE);

                service.startForeground(1337, notification.build());
            }
        }
    }
}

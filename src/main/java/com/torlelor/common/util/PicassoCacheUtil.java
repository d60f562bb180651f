package com.torlelor.common.util;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;

import java.io.File;

/**
 * Empties Picasso's disk cache (the "picasso-cache" folder under the app cache dir), so an image
 * that failed or changed on the server is fetched again.
 */
public class PicassoCacheUtil {

    private static final String PICASSO_CACHE = "picasso-cache";

    public static void clearImageDiskCache(Context context) {
        if (context == null) {
            return;
        }
        File cache = new File(context.getApplicationContext().getCacheDir(), PICASSO_CACHE);
        File[] files = cache.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.delete()) {
                MessageUtility.inlineDebug("PicassoCacheUtil", "could not delete " + file.getName());
            }
        }
    }
}

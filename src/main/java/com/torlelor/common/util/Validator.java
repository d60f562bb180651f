/*
 * Delegates URL checking to Android's URLUtil.isValidUrl.
 */
package com.torlelor.common.util;

import android.webkit.URLUtil;

public class Validator {
    public Validator() {}

    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}

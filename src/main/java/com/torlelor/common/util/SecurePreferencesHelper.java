/*
 * Lazily opens two SecurePreferences stores through one shared instance: a general store and one
 * for dialog-shown flags. Both use the same KeysHelper string, the Firebase instance ID and 10000
 * iterations, and differ only in their store name.
 */
package com.torlelor.common.util;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.securepreferences.SecurePreferences;

public class SecurePreferencesHelper {
    private static SecurePreferencesHelper securePreferencesHelper;
    private SecurePreferences commonPreferences;
    private SecurePreferences isShownPreferences;

    private static int ORIGINAL_ITERATION_COUNT = 10000;

    private SecurePreferencesHelper() {
    }


    /**
     * Synchronized so that concurrent first calls still produce a single instance.
     */
    public static synchronized SecurePreferencesHelper getInstance() {
        if (securePreferencesHelper == null) {
            securePreferencesHelper = new SecurePreferencesHelper();
        }
        return securePreferencesHelper;
    }

    public SecurePreferences getSecurePrefs() {
        // Created on first use, so ContextApplication, the native library and Firebase must be
        // ready before the first call.
        if (commonPreferences == null) {
                Context mContext = ContextApplication.getContext();
            commonPreferences = new SecurePreferences(mContext, KeysHelper.getInstance().stringUrlsEcodrive(), FirebaseInstanceId.getInstance().getId(), "newCommonPreferences3", ORIGINAL_ITERATION_COUNT);
        }
        return commonPreferences;
    }

    public SecurePreferences getIsDialogShownSecurePrefs() {
        if (isShownPreferences == null) {
            Context mContext = ContextApplication.getContext();
            isShownPreferences = new SecurePreferences(mContext, KeysHelper.getInstance().stringUrlsEcodrive(), FirebaseInstanceId.getInstance().getId(), "newIsShownDialogPreferences3", ORIGINAL_ITERATION_COUNT);
        }
        return isShownPreferences;
    }
}

/*
 * Sends analytics events through a single FirebaseAnalytics instance that logEvent creates from
 * the application context on first use and reuses afterwards. Before logging, it adds device
 * brand, model and OS release to each event's bundle. A null category makes the call do nothing.
 */
package com.torlelor.common;

import android.os.Build;
import android.os.Bundle;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.ContextApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class UCFBAnalytics {

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void logEvent(String category, Bundle mBundeleData) {
        try {
            if (category != null) {
                if (mFirebaseAnalytics == null) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(ContextApplication.getContext());
                }
                // The caller's Bundle is changed in place, so the device keys remain in it after
                // the call; a null bundle is replaced by a fresh one.
                Bundle bundle = mBundeleData;
                if (bundle == null) {
                    bundle = new Bundle();
                }
                try {
                    bundle.putString("hwBrand",Build.BRAND);
                    bundle.putString("hwModel",Build.MODEL);
                    bundle.putString("hwOSVersion",Build.VERSION.RELEASE);
    
                }catch (Exception e){}
                mFirebaseAnalytics.logEvent(category, bundle);

            }
        } catch (Exception e) {
            // Any failure, including getInstance or logEvent throwing, stops here and goes to the
            // debug logger instead of reaching the caller.
            MessageUtility.inlineDebug("UCFBAnalytics", e.getMessage());
        }
    }


}

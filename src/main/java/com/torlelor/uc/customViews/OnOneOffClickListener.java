/*
 * Passes View clicks on to onOneClick at most once per second of elapsed real time. Clicks that
 * come too soon are dropped and do not restart the wait.
 */
package com.torlelor.uc.customViews;

import android.os.SystemClock;
import android.view.View;

public abstract class OnOneOffClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.elapsedRealtime();
        // For clicks at 5000 and 5800 ms, the second is dropped; a click at 6001 passes.
        if ((currentClickTime - lastClickTime) > MIN_CLICK_INTERVAL) {
            lastClickTime = currentClickTime;
            onOneClick(v);
        }
        // else ignore click
    }

    public abstract void onOneClick(View v);
}

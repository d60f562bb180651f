/*
 * Drops clicks arriving within 500 ms of the last accepted one, timed with elapsedRealtime.
 * Ignored clicks don't reset the timer, and each instance has its own timer. For example, after a
 * click accepted at 1000, a click at 1500 is ignored and one at 1501 runs onOneClick.
 */
package com.torlelor.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Custom click listener. Protects double click.
 */
public abstract class OnOneOffClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;
    private long lastClickTime = 0;

    @Override
    public final void onClick(View view) {
        long currentTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentTime - lastClickTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;
        lastClickTime = currentTime;
        onOneClick(view);
    }

    public abstract void onOneClick(View v);
}

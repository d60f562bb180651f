/*
 * Throttles View clicks by an interval in milliseconds of uptime that the caller chooses, dropping
 * clicks that come too soon. Exceptions from onSingleClick reach the caller.
 */
package com.torlelor.uc.customViews;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private final long minimumInterval;
    private long lastClickTimeStamp;

    public SingleClickListener(long minimumInterval) {
        this.minimumInterval = minimumInterval;
    }

    @Override
    public void onClick(View v) {
        long currentClickTimeStamp = SystemClock.uptimeMillis();
        try {
            // The gap must be strictly larger; with an interval of 500, a click exactly 500 ms
            // after the last accepted one is dropped.
            if ((currentClickTimeStamp - lastClickTimeStamp) > minimumInterval) {
                lastClickTimeStamp = currentClickTimeStamp;
                onSingleClick(v);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public abstract void onSingleClick(View v);
}

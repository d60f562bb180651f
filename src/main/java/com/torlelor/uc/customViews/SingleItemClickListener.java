/*
 * Throttles list item clicks in the same way, but passes only the clicked view and position to
 * onSingleItemClick.
 */
package com.torlelor.uc.customViews;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

public abstract class SingleItemClickListener implements AdapterView.OnItemClickListener {
    private final long minimumInterval;
    /**
     * Starts at 0, so the first click passes once uptime exceeds the interval; only accepted
     * clicks update it.
     */
    private long lastClickTimeStamp;

    public SingleItemClickListener(long minimumInterval) {
        this.minimumInterval = minimumInterval;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        long currentClickTimeStamp = SystemClock.uptimeMillis();
        if ((currentClickTimeStamp - lastClickTimeStamp) > minimumInterval) {
            lastClickTimeStamp = currentClickTimeStamp;
            onSingleItemClick(v, position);
        }
    }

    public abstract void onSingleItemClick(View v, int position);
}

package com.torlelor.uc.mycar.ui.component.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * <p>
 *     The abstraction of said class defines a method to set on all views that need to defend from
 *     multiple clicks, meaning when they must act as they are clicked once.
 * </p>
 * */
public abstract class OnOneOffClickListener implements View.OnClickListener {

    /**
     * Clicks within 700 ms of the last accepted click, inclusive, are dropped.
     */
    private static final long MIN_CLICK_INTERVAL=700;

    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - lastClickTime;

        // if click is fast enough, ignore it - probably unwanted
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        // Only accepted clicks reset the timer, so with taps at 0, 500 and 1000 ms the 500 ms tap
        // is dropped and the 1000 ms tap passes.
        lastClickTime = currentClickTime;
        onOneClick(v);
    }

    public abstract void onOneClick(View v);

}

/*
 * Holds helpers for the soft keyboard, density scaling, a 24-hour age check and date formatting.
 * Only dateToString touches shared state: the single static formatter.
 */
package com.torlelor.gflibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torlelor.common.ui.UCLEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Util {

    /**
     * One formatter is shared by all dateToString calls, and each call re-patterns it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat();

    public static void updateKeyboardVisibility(Context context, boolean show, UCLEditText pinNumber) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A given field takes priority. The keyboard is shown for it or hidden from its window;
        // only without a field do the fallbacks below apply.
        if (show && pinNumber != null) {
            pinNumber.requestFocus();
            imm.showSoftInput(pinNumber, InputMethodManager.SHOW_IMPLICIT);
        } else if (pinNumber != null) {
            imm.hideSoftInputFromWindow(pinNumber.getWindowToken(), 0);
        } else if (!show) {
            // No field given: hide from the focused view's window, so a hidden keyboard stays hidden.
            View focused = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
            if (focused != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        } else {
            // With no field to show it for, this toggles, so it hides a keyboard that is already
            // shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static int getDip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Scales by display density and adds 0.5 before truncating, which rounds non-negative
        // results to the nearest integer. For example, 3 at density 1.5 gives 4.5 + 0.5 = 5.0, so
        // 5.
        int dipValue = (int) (pxValue * scale + 0.5f);
        return dipValue;
    }

    public static boolean isDatePassed24Hours(long date) {
        // Takes epoch milliseconds and uses a strict comparison, so a time exactly 24 hours ago
        // gives false. A value within 86,400,000 of Long.MAX_VALUE overflows to a negative sum and
        // gives true.
        return date + TimeUnit.HOURS.toMillis(24) < System.currentTimeMillis();
    }

    public static String dateToString(final Date date, final String pattern) {
        if (TextUtils.isEmpty(pattern) || date == null) {
            return null;
        } else {
            // The pattern is applied just before formatting, so each call uses its own pattern
            // whatever the previous call set.
            dateFormat.applyPattern(pattern);
            return dateFormat.format(date);
        }
    }
}

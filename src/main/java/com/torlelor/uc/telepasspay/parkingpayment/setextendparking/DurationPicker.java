/*
 * Builds thirteen tappable text views in the given container, one for each hour from 0 to 12, and
 * tracks which one is highlighted. A tap both selects and notifies the listener, while select
 * alone only repaints. The index of each view equals its hours, so the container must hold only
 * these views.
 */
package com.torlelor.uc.telepasspay.parkingpayment.setextendparking;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of whole-hour choices (0 h, 1 h, 2 h, ...) for a parking span. select(index) only marks a
 * choice; a tap marks it and reports its hours to the listener.
 */
public class DurationPicker {

    public interface OnHoursPickedListener {
        void onHoursPicked(int hours);
    }

    private static final int MAX_HOURS = 12;

    private final LinearLayout container;
    private OnHoursPickedListener listener;
    /**
     * The value -1 means nothing has been chosen yet, and getSelected returns it until select is
     * called.
     */
    private int selected = -1;

    public DurationPicker(Context context, LinearLayout container) {
        this.container = container;
        // The bound is inclusive, so a MAX_HOURS of 12 gives 13 choices, from 0 h to 12 h.
        for (int i = 0; i <= MAX_HOURS; i++) {
            final int index = i;
            TextView choice = new TextView(context);
            choice.setText(i + " h");
            choice.setGravity(Gravity.CENTER);
            // Converts 12 dp to pixels; at a density of 2.0 the padding is 24 px on every side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            choice.setPadding(pad, pad, pad, pad);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onHoursPicked(index);
                    }
                }
            });
            container.addView(choice);
        }
    }

    public void setOnHoursPickedListener(OnHoursPickedListener listener) {
        this.listener = listener;
    }

    public void select(int index) {
        selected = index;
        // Every child is cast to TextView and repainted. An index outside 0 to 12 leaves every
        // choice unhighlighted but is still stored.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView choice = (TextView) container.getChildAt(i);
            choice.setBackgroundColor(i == index ? Color.parseColor("#1467CC") : Color.TRANSPARENT);
            choice.setTextColor(i == index ? Color.WHITE : Color.parseColor("#1A1A1A"));
        }
    }

    public int getSelected() {
        return selected;
    }
}

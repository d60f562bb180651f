/*
 * Stand-in for the WheelPicker library (com.aigestudio.wheelpicker), which no registry serves.
 * Called members only: a scroll wheel reduced to one line showing the selected item; a tap moves
 * to the next item, so the selection can still be changed by hand.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends TextView {

    private final List<Object> data = new ArrayList<>();
    private int currentItemPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(22);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.isEmpty()) {
                    setSelectedItemPosition((currentItemPosition + 1) % data.size(), false);
                }
            }
        });
    }

    public void setData(List data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        setSelectedItemPosition(Math.min(currentItemPosition, Math.max(0, this.data.size() - 1)), false);
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        if (position < 0 || (!data.isEmpty() && position >= data.size())) {
            return;
        }
        currentItemPosition = position;
        setText(data.isEmpty() ? "" : String.valueOf(data.get(position)));
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }
}

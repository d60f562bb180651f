/*
 * Stand-in for the PickerView widget of com.lantouzi.library.pickerview (not served): a vertical
 * list of choices with one selected; a tap selects a row and reports it to the listener.
 */
package com.lantouzi.library.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends LinearLayout {

    public interface OnPickerListener {
        void onPicked(int pickedIndex);

        void onPicking(int pickingIndex);
    }

    private final List<String> items = new ArrayList<>();
    private String blankStr = "";
    private int selected;
    private OnPickerListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBlankStr(String blankStr) {
        this.blankStr = blankStr;
    }

    public void setOnPickChangeListener(OnPickerListener listener) {
        this.listener = listener;
    }

    public void setSelections(List<String> selections) {
        setSelections(selections, 0);
    }

    public void setSelections(List<String> selections, int selectedIndex) {
        items.clear();
        if (selections != null) items.addAll(selections);
        selected = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            String text = items.get(i);
            row.setText(text == null || text.isEmpty() ? blankStr : text);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(row);
        }
        refresh();
    }

    public int getSelectedIndex() {
        return selected;
    }

    private void select(int index) {
        if (listener != null) listener.onPicking(index);
        selected = index;
        refresh();
        if (listener != null) listener.onPicked(index);
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView row = (TextView) getChildAt(i);
            row.setTextColor(i == selected ? Color.BLACK : Color.GRAY);
            row.setTextSize(i == selected ? 22 : 16);
        }
    }
}

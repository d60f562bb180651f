/*
 * Shows the seven weekdays as tappable cells in a RecyclerView and tracks which ones are selected.
 * The selection lives in the checked flag of each Day enum constant, so every adapter instance
 * shares it. The two-argument constructor clears every flag and then marks the names passed in.
 * Tapping a cell flips its flag and redraws its background, and getCheckedDays reads the flags
 * back as enum names.
 */
package com.torlelor.uc.myecontrol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;

import java.util.ArrayList;
import java.util.List;

public class DayPickerAdapter extends RecyclerView.Adapter<DayPickerAdapter.DayPickerViewHolder> {
    private Context context;
    private Day[] days;

    /**
     * The declaration order, Sunday through Saturday, sets the cell positions and the order of
     * getCheckedDays.
     */
    public enum Day {
        SUNDAY(R.string.BEV_CI_24),
        MONDAY(R.string.BEV_CI_18),
        TUESDAY(R.string.BEV_CI_19),
        WEDNESDAY(R.string.BEV_CI_20),
        THURSDAY(R.string.BEV_CI_21),
        FRIDAY(R.string.BEV_CI_22),
        SATURDAY(R.string.BEV_CI_23);

        int textResId;
        boolean checked;

        Day(int text) {
            textResId = text;
            checked = false;
        }

    }

     /**
      * This constructor leaves the flags on the constants as earlier use left them.
      */
     public DayPickerAdapter(Context context) {
        this.context = context;
        days = Day.values();
    }

    public DayPickerAdapter(Context context, String[] days) {
        this.context = context;
        this.days = Day.values();
        // Clearing first stops days checked for a previously shown schedule from carrying over.
        resetDays();
        setDays(days);
    }

    class DayPickerViewHolder extends RecyclerView.ViewHolder {
        UCLTextView label;
        View layout;

        DayPickerViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.day_reminder_item);
            label = itemView.findViewById(R.id.day_reminder_label);
        }
    }

    @NonNull
    @Override
    public DayPickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_reminder_item_layout, parent, false);
        return new DayPickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DayPickerViewHolder holder, int position) {
        // The position indexes the days array directly, so position 0 is SUNDAY and 6 is SATURDAY.
        final Day day = days[position];
        setBackground(holder, day);
        holder.layout.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Flips the shared flag and then redraws only this cell.
                day.checked = !day.checked;
                setBackground(holder, day);
            }
        });
        holder.label.setText(context.getString(day.textResId));
    }

    @Override
    public int getItemCount() {
        return days.length;
    }

    private void setBackground(DayPickerViewHolder holder, Day day) {
        if (day.checked) {
            holder.layout.setBackgroundResource(R.drawable.selected_day_reminder_bg);
        } else {
            holder.layout.setBackgroundResource(R.drawable.unselected_day_reminder_bg);
        }
    }

    /**
     * For example, Monday and Friday checked gives ["MONDAY", "FRIDAY"], and nothing checked gives
     * an empty array.
     */
    public String[] getCheckedDays() {
        List<String> checkedDays = new ArrayList<>();
        for (Day day : days) {
            if (day.checked) {
                checkedDays.add(day.name());
            }
        }
        return checkedDays.toArray(new String[0]);
    }

    private void resetDays() {
        for (Day day : Day.values()) {
            day.checked = false;
        }
    }

    /**
     * Names must match the constant names exactly; valueOf throws on any other name, and because
     * the catch sits outside the loop, the names after a bad one are not applied.
     */
    private void setDays(String[] names) {
        try {
            for (String name : names) {
                Day.valueOf(name).checked = true;
            }
        } catch (IllegalArgumentException exception) {
            MessageUtility.printStackTrace(exception);
        }
    }
}

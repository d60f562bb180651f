/*
 * Lists day reminders as selectable rows whose background shows each item's checked flag. A tap
 * flips the flag on the DayReminder object itself and repaints that row at once, with no notify
 * call, so the list returned by getReminderItemList carries the user's choices. updateList
 * replaces the list and redraws.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.models.DayReminder;

import java.util.List;

public class DayReminderAdapter extends RecyclerView.Adapter<DayReminderAdapter.DayReminderViewHolder> {
    /**
     * The list handed in is kept by reference, and it must be non-null because getItemCount reads
     * its size.
     */
    private List<DayReminder> reminderItemList;

    public DayReminderAdapter(List<DayReminder> reminderItemList) {
        this.reminderItemList = reminderItemList;
    }

    @NonNull
    @Override
    public DayReminderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayReminderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.day_reminder_item_layout, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final DayReminderViewHolder holder, int position) {
        // item and holder are final so the click listener can use them; the listener acts on the
        // item bound here, and a rebind replaces it.
        final DayReminder item = reminderItemList.get(position);
        holder.reminderItem.setBackgroundResource(item.isChecked()?R.drawable.selected_day_reminder_bg:R.drawable.unselected_day_reminder_bg);
        holder.reminderItem.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                // Flips the model first, then picks the drawable from the new value: an unchecked
                // day turns to the selected background.
                item.setChecked(!item.isChecked());
                holder.reminderItem.setBackgroundResource(item.isChecked()?R.drawable.selected_day_reminder_bg:R.drawable.unselected_day_reminder_bg);
            }
        });
        holder.reminderLabel.setText(item.getLabel());
    }

    @Override
    public int getItemCount() {
        return reminderItemList.size();
    }

    public void updateList(List<DayReminder> reminderItemList){
        this.reminderItemList = reminderItemList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, including flags changed by taps.
     */
    public List<DayReminder> getReminderItemList(){
        return  reminderItemList;
    }

    class DayReminderViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.day_reminder_item)
        protected LinearLayout reminderItem;
        @BindView(R.id.day_reminder_label)
        protected UCLTextView reminderLabel;

        public DayReminderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

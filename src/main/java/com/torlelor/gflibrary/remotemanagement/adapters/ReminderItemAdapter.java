/*
 * Shows a list of ItemReminder as toggleable rows. Each bind sets the row background from the
 * item's checked flag and the icon from its resource id, and a click flips that flag on the model
 * and redraws the background. The list is held by reference, so toggles change the caller's
 * objects, and getItemReminderList returns that same list with the current selections.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.models.ItemReminder;

import java.util.List;

public class ReminderItemAdapter extends RecyclerView.Adapter<ReminderItemAdapter.ReminderViewHolder> {

    private List<ItemReminder> itemReminderList;

    public ReminderItemAdapter(List<ItemReminder> itemReminderList) {
        this.itemReminderList = itemReminderList;
    }


    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reminder_item_layout, parent, false);
        return new ReminderViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ReminderViewHolder holder, int position) {
        ItemReminder item = itemReminderList.get(position);

        holder.reminderItem.setBackgroundResource(item.isChecked() ? R.drawable.selected_reminder_item_bg
                : R.drawable.unselected_reminder_item_bg);

        // A new listener is set on every bind, replacing the one left by the holder's previous
        // item, so a click acts on the item currently shown.
        holder.reminderItem.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                // Only this row's background is redrawn; no notify call is made, so other rows are
                // not touched.
                item.setChecked(!item.isChecked());
                holder.reminderItem.setBackgroundResource(item.isChecked() ? R.drawable.selected_reminder_item_bg
                        : R.drawable.unselected_reminder_item_bg);
            }
        });

        holder.reminderIcon.setImageResource(item.getReminderIcon());
    }

    @Override
    public int getItemCount() {
        return itemReminderList.size();
    }


    // Public methods

    public void updateList(List<ItemReminder> itemReminderList) {
        // Replaces the reference and redraws every row, with no diffing of old and new items.
        this.itemReminderList = itemReminderList;
        notifyDataSetChanged();
    }

    public List<ItemReminder> getItemReminderList() {
        return itemReminderList;
    }

    class ReminderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.reminder_item)
        protected LinearLayout reminderItem;

        @BindView(R.id.reminder_item_icon)
        protected ImageView reminderIcon;

        public ReminderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

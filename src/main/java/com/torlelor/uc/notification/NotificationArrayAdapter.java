/*
 * Shows a swipeable list of notifications, one row per item, and turns row button taps into delete
 * or read actions for the shared NotificationManager. Callers replace the whole list with setData
 * and can test for an id with notificationAlreadyPresent. getView reuses recycled rows through a
 * tag-stored view holder. It then sets the title, swapping known placeholder titles for localized
 * strings, and styles the row by read status. Its listeners close the swipe and send the action to
 * the manager's observers.
 */
package com.torlelor.uc.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlelor.uc.R;
import com.torlelor.uc.customViews.UCTextView;
import com.torlelor.uc.utils.Functions;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.ArraySwipeAdapter;

import java.util.List;

public class NotificationArrayAdapter extends ArraySwipeAdapter<Notification> {

    /**
     * Caches the title and icon views so a recycled row skips repeated findViewById lookups; it is
     * stored as the row's tag.
     */
    static class NotificationViewHolder {
        ImageView icon;
        UCTextView title;
    }

    public int selectedRow;

    private Context context;
    /**
     * Obtained once from the context's system service and used to inflate every new row.
     */
    private final LayoutInflater mInflater;


    public NotificationArrayAdapter(Context context) {
        super(context, R.layout.single_notification);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Scans every item in order and compares ids with equals, so the cost grows with the item
     * count. An empty adapter returns false.
     */
    public boolean notificationAlreadyPresent(String newID) {
        for (int i = 0; i < getCount(); i++)
            if (getItem(i).getId().equals(newID))
                return true;
        return false;
    }

    /**
     * Clears first, so the adapter holds exactly the given list in its order; an empty list leaves
     * no rows. The change is announced once after all adds.
     */
    public void setData(List<Notification> notifications) {
        clear();
        for (Notification notification : notifications) {
            add(notification);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NotificationViewHolder holder;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // holder is attached; otherwise the holder cached in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.single_notification, parent, false);
            holder = new NotificationViewHolder();
            holder.title = (UCTextView) convertView.findViewById(R.id.notification_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.new_notification);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        final Notification item = getItem(position);
        if (!Functions.stringIsNullOrEmpty(item.getTitle())) {
            // The raw title is set first so any title not matched below is shown as is. For
            // example, "Service due" stays unchanged, while "<battery_failure>" becomes the
            // battery_failure string.
            holder.title.setText(item.getTitle());
            // Placeholder titles are replaced by their localized text
            switch (item.getTitle()) {
                case "<ev_schedule_success>":
                    holder.title.setText(context.getString(R.string.success_scheduling));
                    break;
                case "<ev_schedule_failure>":
                    holder.title.setText(context.getString(R.string.failure_scheduling));
                    break;
                case "<tirePressure_failure>":
                    holder.title.setText(context.getString(R.string.tirePressure_failure));
                    break;
                case "<battery_failure>":
                    holder.title.setText(context.getString(R.string.battery_failure));
                    break;
                case "<ev_battery_failure>":
                    holder.title.setText(context.getString(R.string.ev_battery_failure));
                    break;
                case "<ev_charge_start_success>":
                    holder.title.setText(context.getString(R.string.ev_charge_start_success));
                    break;
                case "<ev_charge_start_failure>":
                    holder.title.setText(context.getString(R.string.ev_charge_start_failure));
                    break;
                case "<ev_charge_stop_success>":
                    holder.title.setText(context.getString(R.string.ev_charge_stop_success));
                    break;
                case "<ev_charge_stop_failure>":
                    holder.title.setText(context.getString(R.string.ev_charge_stop_failure));
                    break;
                case "<ev_setting_success>":
                    holder.title.setText(context.getString(R.string.ev_charge_setting_success));
                    break;
                case "<ev_setting_failure>":
                    holder.title.setText(context.getString(R.string.ev_charge_setting_failure));
                    break;
                default:
            }
        } else {
            // Clears the text a recycled row may still show from its previous item.
            holder.title.setText("");
        }

        // Both branches set the icon, bold, read button and divider, because a recycled row keeps
        // whatever state its last item gave it.
        if (item.getMessageStatus().equals(NotificationManager.MESSAGE_STATUS_READ)) {
            holder.icon.setEnabled(false);
            holder.title.setBold(false);
            convertView.findViewById(R.id.notif_read).setVisibility(View.GONE);
            convertView.findViewById(R.id.notif_divider).setVisibility(View.GONE);
        } else {
            holder.icon.setEnabled(true);
            holder.title.setBold(true);
            convertView.findViewById(R.id.notif_read).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.notif_divider).setVisibility(View.VISIBLE);
        }

        // Assumes the inflated single_notification root is a SwipeLayout; the click handlers below
        // use it to close the row.
        final SwipeLayout swipeLayout = (SwipeLayout) convertView;
        // Listeners are set on every bind so they capture this position's item, not the item the
        // recycled row showed before.
        convertView.findViewById(R.id.notif_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                NotificationManager.defaultManager().notifyObservers(new NotificationManager.NotificationAction(item, NotificationManager.NOTIFICATION_ACTION_DELETE));
            }
        });

        convertView.findViewById(R.id.notif_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                NotificationManager.defaultManager().notifyObservers(new NotificationManager.NotificationAction(item, NotificationManager.NOTIFICATION_ACTION_READ));
            }
        });
        return convertView;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same swipe layout id.
        return R.id.notification_swipe;
    }
}

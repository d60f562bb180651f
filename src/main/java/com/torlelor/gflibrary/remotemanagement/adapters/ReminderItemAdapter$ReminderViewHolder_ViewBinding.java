/*
 * Finds the reminder row's LinearLayout and icon ImageView under the source view and stores them
 * in ReminderViewHolder, throwing through Utils if either id is missing or has the wrong type.
 * unbind sets both fields to null and throws on a second call.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.gflibrary.R;

public class ReminderItemAdapter$ReminderViewHolder_ViewBinding implements Unbinder {
  private ReminderItemAdapter.ReminderViewHolder target;

  public ReminderItemAdapter$ReminderViewHolder_ViewBinding(ReminderItemAdapter.ReminderViewHolder target, View source) {
    this.target = target;

    target.reminderItem = Utils.findRequiredViewAsType(source, R.id.reminder_item, "field 'reminderItem'", LinearLayout.class);
    target.reminderIcon = Utils.findRequiredViewAsType(source, R.id.reminder_item_icon, "field 'reminderIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReminderItemAdapter.ReminderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reminderItem = null;
    target.reminderIcon = null;
  }
}

/*
 * Attaches the clickable container and the label of a day reminder row to DayReminderViewHolder
 * fields, and clears both in unbind. DayReminderAdapter reads these fields in onBindViewHolder, so
 * the lookup must succeed when the holder is created.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class DayReminderAdapter$DayReminderViewHolder_ViewBinding implements Unbinder {
  private DayReminderAdapter.DayReminderViewHolder target;

  @UiThread
  public DayReminderAdapter$DayReminderViewHolder_ViewBinding(DayReminderAdapter.DayReminderViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, with the field name in the message.
    target.reminderItem = Utils.findRequiredViewAsType(source, R.id.day_reminder_item, "field 'reminderItem'", LinearLayout.class);
    target.reminderLabel = Utils.findRequiredViewAsType(source, R.id.day_reminder_label, "field 'reminderLabel'", UCLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayReminderAdapter.DayReminderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Any later unbind throws because the target is gone.
    this.target = null;

    target.reminderItem = null;
    target.reminderLabel = null;
  }
}

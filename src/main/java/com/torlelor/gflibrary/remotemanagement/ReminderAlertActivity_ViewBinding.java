/*
 * Finds the reminder screen's two grids, two e-mail fields, error text, profile name field and
 * warning text, and assigns them to the matching ReminderAlertActivity fields. No click handlers
 * are bound here, so unbind only has to clear these seven view fields. Every lookup is required,
 * so a layout without one of these ids makes construction fail.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class ReminderAlertActivity_ViewBinding implements Unbinder {
  private ReminderAlertActivity target;

  public ReminderAlertActivity_ViewBinding(ReminderAlertActivity target) {
    // The search starts at the decor view, which holds the layout only after setContentView;
    // ReminderAlertActivity.onCreate calls it before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ReminderAlertActivity_ViewBinding(ReminderAlertActivity target, View source) {
    this.target = target;

    // Each view is cast to its declared type, so a RecyclerView id that points at another widget
    // fails here.
    target.reminderItemRecycler = Utils.findRequiredViewAsType(source, R.id.reminder_item_recycler, "field 'reminderItemRecycler'", RecyclerView.class);
    target.dayReminderRecycler = Utils.findRequiredViewAsType(source, R.id.day_reminder_recycler, "field 'dayReminderRecycler'", RecyclerView.class);
    target.firstMailRecipient = Utils.findRequiredViewAsType(source, R.id.first_mail_recipient, "field 'firstMailRecipient'", UCLEditText.class);
    target.secondMailRecipient = Utils.findRequiredViewAsType(source, R.id.second_mail_recipient, "field 'secondMailRecipient'", UCLEditText.class);
    target.invalidEmailError = Utils.findRequiredViewAsType(source, R.id.invalid_email_error, "field 'invalidEmailError'", UCLTextView.class);
    target.reminderProfileName = Utils.findRequiredViewAsType(source, R.id.reminder_profile_name, "field 'reminderProfileName'", UCLEditText.class);
    target.reminderWarnMessage = Utils.findRequiredViewAsType(source, R.id.reminder_warning_message, "field 'reminderWarnMessage'", UCLTextView.class);
  }

  @Override
  public void unbind() {
    ReminderAlertActivity target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reminderItemRecycler = null;
    target.dayReminderRecycler = null;
    target.firstMailRecipient = null;
    target.secondMailRecipient = null;
    target.invalidEmailError = null;
    target.reminderProfileName = null;
    target.reminderWarnMessage = null;
  }
}

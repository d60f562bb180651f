/*
 * Binds the fourteen views of a personal-contact row to the matching fields of a ContactViewHolder
 * and later clears them. The constructor looks up each view under `source` by resource ID and
 * checks its type, storing the results straight into the holder's fields. unbind() is the reverse
 * step and can run only once per binding: it drops the holder reference and then nulls every field
 * it set.
 */
package com.torlelor.gflibrary.safetyandsecurity.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.ui.GapFillerLinearLayout;

public class PersonalContactsRecyclerAdapter$ContactViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind(), which is how a second unbind() call
   * is detected.
   */
  private PersonalContactsRecyclerAdapter.ContactViewHolder target;

  @UiThread
  public PersonalContactsRecyclerAdapter$ContactViewHolder_ViewBinding(
      PersonalContactsRecyclerAdapter.ContactViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the ID is absent
    // from the row layout or the view has another type, so every one of these IDs must exist in
    // the inflated row.
    target.label = Utils.findRequiredViewAsType(source, R.id.personal_contact_label, "field 'label'", UCLTextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.personal_contact_number, "field 'number'", UCLTextView.class);
    target.primaryContactEditIcon = Utils.findRequiredViewAsType(source, R.id.primary_contact_edit_icon, "field 'primaryContactEditIcon'", ImageView.class);
    target.contactRow = Utils.findRequiredViewAsType(source, R.id.personal_contact_row_layout, "field 'contactRow'", GapFillerLinearLayout.class);
    target.primaryContactNumberLayout = Utils.findRequiredViewAsType(source, R.id.primary_contact_number_layout, "field 'primaryContactNumberLayout'", GapFillerLinearLayout.class);
    target.editContactSubRow = Utils.findRequiredViewAsType(source, R.id.edit_contact_sub_row, "field 'editContactSubRow'", GapFillerLinearLayout.class);
    target.editContactPrefix = Utils.findRequiredViewAsType(source, R.id.edit_contact_prefix, "field 'editContactPrefix'", UCLEditText.class);
    target.editContactNumber = Utils.findRequiredViewAsType(source, R.id.edit_contact_number, "field 'editContactNumber'", UCLEditText.class);
    target.contactRowEditIcon = Utils.findRequiredViewAsType(source, R.id.contact_row_edit_icon, "field 'contactRowEditIcon'", ImageView.class);
    target.viewContactSubRow = Utils.findRequiredViewAsType(source, R.id.view_contact_sub_row, "field 'viewContactSubRow'", GapFillerLinearLayout.class);
    target.viewContactPrefix = Utils.findRequiredViewAsType(source, R.id.view_contact_prefix, "field 'viewContactPrefix'", UCLTextView.class);
    target.viewContactNumber = Utils.findRequiredViewAsType(source, R.id.view_contact_number, "field 'viewContactNumber'", UCLTextView.class);
    target.contactRowCloseIcon = Utils.findRequiredViewAsType(source, R.id.contact_row_close_icon, "field 'contactRowCloseIcon'", ImageView.class);
    target.updateContactProgressBar = Utils.findRequiredViewAsType(source, R.id.update_contact_progress_bar, "field 'updateContactProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the views are released, so the binding is
    // marked as finished even if a later step fails.
    PersonalContactsRecyclerAdapter.ContactViewHolder target = this.target;
    // Calling unbind() twice is treated as a usage error instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the row's views be released even while the holder object itself
    // is still referenced.
    target.label = null;
    target.number = null;
    target.primaryContactEditIcon = null;
    target.contactRow = null;
    target.primaryContactNumberLayout = null;
    target.editContactSubRow = null;
    target.editContactPrefix = null;
    target.editContactNumber = null;
    target.contactRowEditIcon = null;
    target.viewContactSubRow = null;
    target.viewContactPrefix = null;
    target.viewContactNumber = null;
    target.contactRowCloseIcon = null;
    target.updateContactProgressBar = null;
  }
}

/*
 * Looks up thirteen views in a row's root view and assigns them to the fields of
 * EmergencyContactsRecyclerAdapter's DetailedContactsViewHolder, whose constructor calls
 * ButterKnife.bind to reach this binding. Every lookup is required, so a row layout missing any of
 * the ids, or holding a view of the wrong class, makes the holder's construction throw before it
 * is ever bound to a contact. unbind nulls the same thirteen fields and the stored target. After
 * that a second call throws.
 */
package com.torlelor.gflibrary.safetyandsecurity.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.ui.GapFillerLinearLayout;

public class EmergencyContactsRecyclerAdapter$DetailedContactsViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the holder; it becomes null after the first unbind.
   */
  private EmergencyContactsRecyclerAdapter.DetailedContactsViewHolder target;

  @UiThread
  public EmergencyContactsRecyclerAdapter$DetailedContactsViewHolder_ViewBinding(
      EmergencyContactsRecyclerAdapter.DetailedContactsViewHolder target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type. For example, collapsible_header_row must be
    // a GapFillerLinearLayout in the row layout, or the call throws with 'collapsibleHeaderRow' in
    // the message.
    target.collapsibleHeaderRow = Utils.findRequiredViewAsType(source, R.id.collapsible_header_row, "field 'collapsibleHeaderRow'", GapFillerLinearLayout.class);
    target.collapseExpandIcon = Utils.findRequiredViewAsType(source, R.id.collapse_expand_details_icon, "field 'collapseExpandIcon'", ImageView.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.contact_divider, "field 'divider'", Space.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.contact_description, "field 'description'", UCLTextView.class);
    // The id contact_secondary_description fills the field blackNumberNote, so ids and field names
    // do not match one to one here. Renaming either side means changing the holder's @BindView and
    // this line together.
    target.blackNumberNote = Utils.findRequiredViewAsType(source, R.id.contact_secondary_description, "field 'blackNumberNote'", UCLTextView.class);
    target.detailedContactLabel = Utils.findRequiredViewAsType(source, R.id.collapsible_header_label, "field 'detailedContactLabel'", UCLTextView.class);
    target.emergencyContactIcon = Utils.findRequiredViewAsType(source, R.id.collapsible_header_icon, "field 'emergencyContactIcon'", ImageView.class);
    target.collapsibleContactDetail = Utils.findRequiredViewAsType(source, R.id.collapsible_contact_detail, "field 'collapsibleContactDetail'", LinearLayout.class);
    target.greenNumberLayout = Utils.findRequiredViewAsType(source, R.id.green_number_layout, "field 'greenNumberLayout'", LinearLayout.class);
    // Kept as a plain View with no cast, because the holder only toggles its visibility.
    target.includeSVTSupension = Utils.findRequiredView(source, R.id.include_svt_suspension, "field 'includeSVTSupension'");
    target.suspendButton = Utils.findRequiredViewAsType(source, R.id.btn_svt_suspension, "field 'suspendButton'", UCLButton.class);
    target.suspensionExpiryDate = Utils.findRequiredViewAsType(source, R.id.ucl_svt_date, "field 'suspensionExpiryDate'", UCLTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyContactsRecyclerAdapter.DetailedContactsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The row registers no click listeners here, so clearing the fields is all unbinding needs.
    target.collapsibleHeaderRow = null;
    target.collapseExpandIcon = null;
    target.divider = null;
    target.description = null;
    target.blackNumberNote = null;
    target.detailedContactLabel = null;
    target.emergencyContactIcon = null;
    target.collapsibleContactDetail = null;
    target.greenNumberLayout = null;
    target.includeSVTSupension = null;
    target.suspendButton = null;
    target.suspensionExpiryDate = null;
    target.progressBar = null;
  }
}

/*
 * Binds four views of a lock-screen emergency row to the fields of
 * LockScreenEmergencyRecyclerAdapter's DetailedContactsViewHolder. Each lookup is required and
 * cast to the field's type, so a missing id or a view of the wrong class throws while the holder
 * is being built. unbind nulls the same four fields and the target, and a second call throws.
 */
package com.torlelor.gflibrary.safetyandsecurity.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class LockScreenEmergencyRecyclerAdapter$DetailedContactsViewHolder_ViewBinding implements Unbinder {
  private LockScreenEmergencyRecyclerAdapter.DetailedContactsViewHolder target;

  @UiThread
  public LockScreenEmergencyRecyclerAdapter$DetailedContactsViewHolder_ViewBinding(
      LockScreenEmergencyRecyclerAdapter.DetailedContactsViewHolder target, View source) {
    this.target = target;

    // The field is named emergencyType, the same as the String parameter of the holder's
    // setIconAndLabels, which is why that method writes this.emergencyType.
    target.emergencyType = Utils.findRequiredViewAsType(source, R.id.emergency_type, "field 'emergencyType'", TextView.class);
    target.blackNumberLink = Utils.findRequiredViewAsType(source, R.id.black_number_link, "field 'blackNumberLink'", UCLTextView.class);
    target.emergencyIcon = Utils.findRequiredViewAsType(source, R.id.emergency_icon, "field 'emergencyIcon'", ImageView.class);
    // The field name lockScrenGreenNumberLayout must match the holder's field exactly, because the
    // assignment is written out here by name.
    target.lockScrenGreenNumberLayout = Utils.findRequiredViewAsType(source, R.id.lock_screen_green_number_layout, "field 'lockScrenGreenNumberLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenEmergencyRecyclerAdapter.DetailedContactsViewHolder target = this.target;
    // Once cleared, target stays null, so unbind cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emergencyType = null;
    target.blackNumberLink = null;
    target.emergencyIcon = null;
    target.lockScrenGreenNumberLayout = null;
  }
}

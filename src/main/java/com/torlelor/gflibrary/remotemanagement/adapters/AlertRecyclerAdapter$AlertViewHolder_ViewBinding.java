/*
 * Wires the four views of an existing-alert row to the fields of
 * AlertRecyclerAdapter.AlertViewHolder: the constructor fetches each one by id from the inflated
 * row, and unbind releases them. The holder's own constructor triggers this binding, so its fields
 * are filled before any bind call reads them.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.ui.GapFillerLinearLayout;

public class AlertRecyclerAdapter$AlertViewHolder_ViewBinding implements Unbinder {
  private AlertRecyclerAdapter.AlertViewHolder target;

  @UiThread
  public AlertRecyclerAdapter$AlertViewHolder_ViewBinding(AlertRecyclerAdapter.AlertViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row layout lacks the id or holds
    // a view of another type.
    target.deleteFenceIcon = Utils.findRequiredViewAsType(source, R.id.delete_fence_icon, "field 'deleteFenceIcon'", ImageView.class);
    target.fenceAreaTag = Utils.findRequiredViewAsType(source, R.id.fence_area_tag, "field 'fenceAreaTag'", UCLTextView.class);
    target.fenceRowItem = Utils.findRequiredViewAsType(source, R.id.fence_row_item, "field 'fenceRowItem'", GapFillerLinearLayout.class);
    target.fenceAreaSwitch = Utils.findRequiredViewAsType(source, R.id.fence_area_switch, "field 'fenceAreaSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertRecyclerAdapter.AlertViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeat unbind throw rather than null the fields twice.
    this.target = null;

    target.deleteFenceIcon = null;
    target.fenceAreaTag = null;
    target.fenceRowItem = null;
    target.fenceAreaSwitch = null;
  }
}

/*
 * Sets and clears the one bound view field of FencingTabFragment. The constructor finds
 * fencing_history_row in the inflated view and stores it in the fragment, and unbind sets the
 * field back to null.
 */
package com.torlelor.gflibrary.remotemanagement.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.ui.GapFillerLinearLayout;

public class FencingTabFragment_ViewBinding implements Unbinder {
  private FencingTabFragment target;

  public FencingTabFragment_ViewBinding(FencingTabFragment target, View source) {
    this.target = target;

    target.fencingHistoryRow = Utils.findRequiredViewAsType(source, R.id.fencing_history_row, "field 'fencingHistoryRow'", GapFillerLinearLayout.class);
  }

  @Override
  public void unbind() {
    FencingTabFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fencingHistoryRow = null;
  }
}

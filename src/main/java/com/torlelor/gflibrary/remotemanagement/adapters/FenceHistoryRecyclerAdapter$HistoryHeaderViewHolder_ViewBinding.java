/*
 * Binds the header holder's label to the month_header_label view found under the source view, and
 * clears that reference again in unbind, which may run only once per binding.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class FenceHistoryRecyclerAdapter$HistoryHeaderViewHolder_ViewBinding implements Unbinder {
  private FenceHistoryRecyclerAdapter.HistoryHeaderViewHolder target;

  public FenceHistoryRecyclerAdapter$HistoryHeaderViewHolder_ViewBinding(FenceHistoryRecyclerAdapter.HistoryHeaderViewHolder target,
      View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.month_header_label, "field 'label'", UCLTextView.class);
  }

  @Override
  public void unbind() {
    FenceHistoryRecyclerAdapter.HistoryHeaderViewHolder target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
  }
}

/*
 * Connects the add-row holder of AlertRecyclerAdapter to its layout: the constructor looks up the
 * label view by id and stores it in the holder, and unbind clears it again.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class AlertRecyclerAdapter$AddAlertViewHolder_ViewBinding implements Unbinder {
  private AlertRecyclerAdapter.AddAlertViewHolder target;

  @UiThread
  public AlertRecyclerAdapter$AddAlertViewHolder_ViewBinding(AlertRecyclerAdapter.AddAlertViewHolder target,
      View source) {
    this.target = target;

    target.fenceAreaTag = Utils.findRequiredViewAsType(source, R.id.fence_area_tag, "field 'fenceAreaTag'", UCLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertRecyclerAdapter.AddAlertViewHolder target = this.target;
    // A second unbind call throws, since the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fenceAreaTag = null;
  }
}

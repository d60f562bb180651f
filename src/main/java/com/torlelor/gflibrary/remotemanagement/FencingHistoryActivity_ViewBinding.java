/*
 * Binds the fence history RecyclerView from the activity's view tree into its field and clears
 * that field again on unbind. The one-argument constructor searches from the window's decor view.
 * unbind may run only once, because it nulls target and a second call throws
 * IllegalStateException.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.gflibrary.R;

public class FencingHistoryActivity_ViewBinding implements Unbinder {
  private FencingHistoryActivity target;

  @UiThread
  public FencingHistoryActivity_ViewBinding(FencingHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FencingHistoryActivity_ViewBinding(FencingHistoryActivity target, View source) {
    this.target = target;

    target.fencingHistoryRecycler = Utils.findRequiredViewAsType(source, R.id.fencing_history_recycler, "field 'fencingHistoryRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FencingHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fencingHistoryRecycler = null;
  }
}

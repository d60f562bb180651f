/*
 * Wires the activity's suspension list and cancel view into its fields, and sends clicks on the
 * cancel view to onSuspenseSelectionCancelled through a debouncing listener. The one-argument
 * constructor searches the window's decor view, so it can only find the views once the activity's
 * content view has been set. unbind clears both fields and the click listener, and it may be
 * called only once.
 */
package com.torlelor.gflibrary.safetyandsecurity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class SuspendTimeChooserActivity_ViewBinding implements Unbinder {
  private SuspendTimeChooserActivity target;

  /**
   * Kept only so unbind can detach the click listener from the cancel view.
   */
  private View view2919;

  @UiThread
  public SuspendTimeChooserActivity_ViewBinding(SuspendTimeChooserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspendTimeChooserActivity_ViewBinding(final SuspendTimeChooserActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the lookup throw, and the quoted text names
    // the field in the message.
    target.suspensionListRecycler = Utils.findRequiredViewAsType(source, R.id.suspension_list_recycler, "field 'suspensionListRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_suspense_selection, "field 'cancelSuspenseSelection' and method 'onSuspenseSelectionCancelled'");
    target.cancelSuspenseSelection = Utils.castView(view, R.id.cancel_suspense_selection, "field 'cancelSuspenseSelection'", UCLTextView.class);
    view2919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSuspenseSelectionCancelled();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuspendTimeChooserActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suspensionListRecycler = null;
    target.cancelSuspenseSelection = null;

    // Detaching the listener drops the anonymous listener's reference to the activity, which would
    // otherwise outlive unbind.
    view2919.setOnClickListener(null);
    view2919 = null;
  }
}

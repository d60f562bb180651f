/*
 * Binds the primary and secondary text views of an AutoCompleteViewHolder by id when the holder is
 * built, and releases both in unbind.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class AutoCompleteViewHolder_ViewBinding implements Unbinder {
  private AutoCompleteViewHolder target;

  @UiThread
  public AutoCompleteViewHolder_ViewBinding(AutoCompleteViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the place row layout lacks the id or the view is not a
    // UCLTextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.firstRow, "field 'text'", UCLTextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.secondRow, "field 'subText'", UCLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoCompleteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target makes a second unbind throw.
    this.target = null;

    target.text = null;
    target.subText = null;
  }
}

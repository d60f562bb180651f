/*
 * Binds the confirmation screen's two text views and its button to fields of
 * ForgotPinConfirmationActivity, and sends button clicks to onConfirmButtonClicked. The button is
 * also kept in view7f0a0220 so that unbind can detach its listener. unbind may run only once, and
 * afterwards the activity's view fields are null.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class ForgotPinConfirmationActivity_ViewBinding implements Unbinder {
  private ForgotPinConfirmationActivity target;

  private View view7f0a0220;

  /**
   * The search for views starts at the window's decor view, so the activity must already have its
   * content view set.
   */
  public ForgotPinConfirmationActivity_ViewBinding(ForgotPinConfirmationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPinConfirmationActivity_ViewBinding(final ForgotPinConfirmationActivity target, View source) {
    this.target = target;

    View view;
    target.successText = Utils.findRequiredViewAsType(source, R.id.forgot_pin_confirmation_text, "field 'successText'", UCLTextView.class);
    target.successSubtitle = Utils.findRequiredViewAsType(source, R.id.forgot_pin_confirmation_subtext, "field 'successSubtitle'", UCLTextView.class);
    view = Utils.findRequiredView(source, R.id.forgot_pin_confirmation_button, "field 'successButton' and method 'onConfirmButtonClicked'");
    target.successButton = Utils.castView(view, R.id.forgot_pin_confirmation_button, "field 'successButton'", UCLButton.class);
    view7f0a0220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPinConfirmationActivity target = this.target;
    // A second unbind finds target already null and throws here, before it reaches the fields
    // cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.successText = null;
    target.successSubtitle = null;
    target.successButton = null;

    // The anonymous listener holds the activity, so clearing it stops the button from keeping the
    // activity reachable.
    view7f0a0220.setOnClickListener(null);
    view7f0a0220 = null;
  }
}

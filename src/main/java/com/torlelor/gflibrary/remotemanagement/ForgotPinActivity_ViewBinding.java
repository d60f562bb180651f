/*
 * Looks up the e-mail field, confirm button and error label by ID in the activity's view tree and
 * stores them in its fields. Utils.findRequiredViewAsType throws if a view is missing or has
 * another type. The one-argument constructor searches from the window's decor view. unbind nulls
 * all three fields and clears target, so a second unbind throws IllegalStateException.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class ForgotPinActivity_ViewBinding implements Unbinder {
  private ForgotPinActivity target;

  @UiThread
  public ForgotPinActivity_ViewBinding(ForgotPinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPinActivity_ViewBinding(ForgotPinActivity target, View source) {
    this.target = target;

    target.emailField = Utils.findRequiredViewAsType(source, R.id.forgot_pin_email, "field 'emailField'", UCLEditText.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.forgot_pin_button, "field 'confirmButton'", UCLButton.class);
    target.forgotPinEmailError = Utils.findRequiredViewAsType(source, R.id.forgot_pin_email_error, "field 'forgotPinEmailError'", UCLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailField = null;
    target.confirmButton = null;
    target.forgotPinEmailError = null;
  }
}

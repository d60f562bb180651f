/*
 * Confirmation screen reached after a successful PIN reset request. ButterKnife binds a button, a
 * subtitle and a text from the layout. Tapping the button only finishes the activity; the form
 * does not reappear, because ForgotPinActivity finished itself before starting this screen.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlelor.common.UCLActivity;
import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.R2;

public class ForgotPinConfirmationActivity extends UCLActivity {

    @BindView(R2.id.forgot_pin_success_button)
    protected UCLButton successButton;
    @BindView(R2.id.forgot_pin_success_subtitle)
    protected UCLTextView successSubtitle;
    @BindView(R2.id.forgot_pin_success_text)
    protected UCLTextView successText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_pin_confirmation_layout);
        initializeActionBar(getString(R.string.FP_02_01), false, 0);
        ButterKnife.bind(this);
    }

    @OnClick({R2.id.forgot_pin_success_button})
    protected void onConfirmButtonClicked() {
        finish();
    }
}

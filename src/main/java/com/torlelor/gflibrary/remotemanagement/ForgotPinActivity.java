/*
 * Collects an e-mail address and requests a PIN reset. The keyboard Done action and the confirm
 * button both call onForgotPinButtonClicked, which checks the address format, runs a
 * ResetPinExecutor and shows a progress dialog. Success opens ForgotPinConfirmationActivity and
 * finishes this screen; failure shows an error dialog. An invalid address turns the field red and
 * shows the error label, and isErrorVisible lets the next keystroke restore the normal look.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.UCLActivity;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.interfaces.OnSoftKeyboardDonePressedListener;
import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.Utils;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.R2;
import com.torlelor.gflibrary.remotemanagement.interfaces.ResetPinListener;
import com.torlelor.gflibrary.remotemanagement.network.executors.ResetPinExecutor;

public class ForgotPinActivity extends UCLActivity implements TextWatcher {

    @BindView(R2.id.forgot_pin_email)
    protected UCLEditText emailField;
    @BindView(R2.id.forgot_pin_button)
    protected UCLButton confirmButton;
    @BindView(R2.id.forgot_pin_email_error)
    protected UCLTextView forgotPinEmailError;

    private UCProgressDialog progressDialog;
    /**
     * True while the red error state is shown. onTextChanged reads it so that the first edit after
     * a failed check resets the look, and later edits do nothing.
     */
    private boolean isErrorVisible;
    // Error code reported when the e-mail address is rejected
    private static final int INVALID_MAIL = -4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_pin_layout);
        initializeActionBar(getString(R.string.FP_02_01),true,0);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The dialog and both triggers are wired here together, so no click or Done press can
        // reach onForgotPinButtonClicked before the dialog exists.
        progressDialog = UCProgressDialog.getSmallProgressDialog(ForgotPinActivity.this, null, null);
        emailField.addTextChangedListener(this);
        emailField.setOnSoftKeyboardDonePressed(new OnSoftKeyboardDonePressedListener() {
            @Override
            public void onDonePressed() {
                onForgotPinButtonClicked();
            }
        });
        confirmButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                onForgotPinButtonClicked();
            }
        });
    }

    protected void onForgotPinButtonClicked() {
        // An address that fails Utils.isEmailValid never reaches the executor; it only switches
        // the field to its error look.
        if(Utils.isEmailValid(emailField.getText().toString())) {
            ResetPinExecutor resetPinExecutor = new ResetPinExecutor(ForgotPinActivity.this);
            // The listener is set before run() so the executor already holds it when it reports
            // back.
            resetPinExecutor.setResetPinListener(new ResetPinListener() {
                @Override
                public void onPinResetSuccess() {
                    progressDialog.hideDialog();
                    openResultActivity(0);
                }

                @Override
                public void onPinResetFailed(int errCode) {
                    progressDialog.hideDialog();
                    String errMsg;
                    // Only -4000 gets the invalid-address message; every other code gets the
                    // generic message.
                    if(errCode == INVALID_MAIL) {
                        errMsg = getString(R.string.IAM_ERR_M_5005);
                    } else {
                        errMsg = getString(R.string.IAM_ERR_M_0000);
                    }
                    DialogHelper.getSingleChoiceAlertDialog(ForgotPinActivity.this,
                            null,
                            errMsg,
                            ForgotPinActivity.this.getString(R.string.HMI_TXT_1312_OK),
                            null)
                            .show();
                }
            });
            resetPinExecutor.run(emailField.getText().toString());
            progressDialog.show();
        } else {
            updateEmailFieldBackground(true);
        }
    }

    /**
     * resultCode is not passed on. The confirmation screen is started and this one is finished, so
     * going back does not return to the form.
     */
    private void openResultActivity(int resultCode) {
        Intent intent = new Intent(ForgotPinActivity.this, ForgotPinConfirmationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Clears the error look on the first edit after a failed check.
        if(isErrorVisible) {
            updateEmailFieldBackground(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    private void updateEmailFieldBackground(boolean isErrorVisible) {
        this.isErrorVisible = isErrorVisible;
        forgotPinEmailError.setVisibility(isErrorVisible?View.VISIBLE:View.INVISIBLE);
        int drawableId = isErrorVisible?R.drawable.editextcustom_red:R.drawable.editextcustom;
        // setBackground exists from API 16; older devices fall back to the deprecated
        // setBackgroundDrawable with the same drawable.
        if(Build.VERSION.SDK_INT >= 16) {
            emailField.setBackground(ContextCompat.getDrawable(this, drawableId));
        } else {
            emailField.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
        }
    }
}

/*
 * Lets a user request a password reset by email and reports the outcome. The user types an address
 * into the username field, and resetPassword checks its format. A valid address starts a
 * ForgotPasswordExecutor with this activity as listener; an invalid one marks the field red and
 * shows an error text. The executor answers through onSuccess, which opens GoToLoginActivity with
 * confirmation texts, or onFail, which shows an error dialog; both dismiss the shared progress
 * dialog and re-enable the confirm button that resetPassword disabled. While the field is being
 * edited, enableInputMode swaps the bottom confirm button for a top one, and isInEditMode records
 * which of the two is showing.
 */
package com.torlelor.uc;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.animations.AnimationFinishedListener;
import com.torlelor.uc.customViews.UCEditText;
import com.torlelor.uc.profilemanagement.executors.ForgotPasswordExecutor;
import com.torlelor.uc.profilemanagement.executors.IamExecutorListener;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements IamExecutorListener {

    /**
     * True once the top confirm button has fully faded in; enableInputMode reads it to skip a swap
     * already done, and the flag changes only when a fade ends.
     */
    private boolean isInEditMode = false;
    /**
     * Built once in onCreate, then shown by resetPassword and dismissed by onSuccess or onFail.
     */
    private UCProgressDialog progressDialog;
    private TextView errorDescription;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        final ImageView logo = findViewById(R.id.logo);

        TextView titleTxtView = findViewById(R.id.txt_activity_title);
        // Only when the layout has this title view is the title shown and the logo hidden.
        if (titleTxtView != null) {
            titleTxtView.setText(getString(R.string.HMI_TXT_0700));
            titleTxtView.setVisibility(View.VISIBLE);
            logo.setVisibility(View.INVISIBLE);
        }

        // "back" button
        findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final UCEditText txtUsername = findViewById(R.id.txt_username);
        errorDescription = findViewById(R.id.errorDescription);

        // Content click listener
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the content root outside the field closes the keyboard and, through
                // hideKeyboard, also clears the error text.
                hideKeyboard();
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit restores the normal field background, undoing the red one resetPassword
                // sets for a bad address; setBackground exists from API 16, so older devices use
                // the deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtUsername.setBackground(ContextCompat.getDrawable(ForgotPasswordActivity.this, R.drawable.editextcustom));
                } else {
                    txtUsername.setBackgroundDrawable(ContextCompat.getDrawable(ForgotPasswordActivity.this, R.drawable.editextcustom));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        txtUsername.requestFocus();
        txtUsername.addTextChangedListener(textWatcher);
        txtUsername.setOnSoftKeyboardDonePressed(new UCEditText.OnSoftKeyboardDonePressedListener() {
            @Override
            public void onDonePressed() {
                // The keyboard Done key submits the same way as the button; resetPassword never
                // reads its View argument, so passing null is fine.
                resetPassword(null);
            }
        });

        progressDialog = UCProgressDialog.getSmallProgressDialog(this, null, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Set before calling super so the flag is already true when the back press pauses and
        // finishes the activity.
        shouldAnimateOnPause = true;
        super.onBackPressed();
    }

    public void resetPassword(View btnSender) {
        // Hiding the keyboard first also clears any earlier error and leaves input mode, so every
        // attempt starts from the bottom-button layout.
        hideKeyboard();
        EditText usernameEdt = findViewById(R.id.txt_username);
        String emailStr = usernameEdt.getText().toString();
        boolean regexEmail = Utils.isEmailValid(emailStr);
        if (regexEmail) {
            // A new executor is created for each attempt; the button stays disabled and the
            // progress dialog stays up until onSuccess or onFail undoes both.
            ForgotPasswordExecutor executor = new ForgotPasswordExecutor(this);
            executor.setListener(this);
            executor.run(emailStr);
            findViewById(R.id.btn_login).setEnabled(false);
            progressDialog.show();
        } else {
            showError(getString(R.string.HMI_TXT_0705));

            // Marks the field red and refocuses it; the TextWatcher from onCreate restores the
            // normal background on the next edit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((EditText) findViewById(R.id.txt_username)).setBackground(ContextCompat.getDrawable(ForgotPasswordActivity.this, R.drawable.editextcustom_red));
            } else {
                ((EditText) findViewById(R.id.txt_username)).setBackgroundDrawable(ContextCompat.getDrawable(ForgotPasswordActivity.this, R.drawable.editextcustom_red));
            }
            ((EditText) findViewById(R.id.txt_username)).requestFocus();
        }

    }

    private void showError(String errorText) {
        // Input mode is left first so the bottom confirm button is visible again next to the
        // message; an empty string clears the message.
        enableInputMode(false);
        errorDescription.setText(errorText);

    }


    private void hideKeyboard() {
        showError("");
        // getCurrentFocus is null when no view has focus, and then there is no window token to
        // close the keyboard from.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        ((UCEditText) findViewById(R.id.txt_username)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // These listeners are set again on every resume. On finger lift the activity
                // enters input mode; returning false lets the field still receive the touch
                // itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    enableInputMode(true);
                }

                return false;
            }
        });

        ((UCEditText) findViewById(R.id.txt_username)).setOnEditTextBackPressedListener(new UCEditText.EditTextBackPressedListener() {
            @Override
            public void onEditTextBackPressed() {
                // Pressing back while the field's keyboard is open leaves input mode, bringing the
                // bottom button back.
                enableInputMode(false);
            }
        });
    }

    private void enableInputMode(boolean enableInputMode) {
        // Swaps the bottom confirm button and the top one with 200 ms fades, and each branch runs
        // only when isInEditMode shows the swap is not yet done. Entering input mode makes the top
        // button visible before fading it in. Leaving fades it out and sets it GONE only when that
        // fade ends.
        final View confirmButton = findViewById(R.id.btn_login);

        final View confirmButtonTop = findViewById(R.id.btn_login_top);

        if (enableInputMode) {
            if (!isInEditMode) {

                confirmButton.animate().alpha(0f).setDuration(200).start();

                confirmButtonTop.setVisibility(View.VISIBLE);
                confirmButtonTop.animate().alpha(1f).setDuration(200).setListener(new AnimationFinishedListener() {
                    @Override
                    public void onAnimationFinished(Animator animation) {
                        isInEditMode = true;
                        // The listener removes itself from the finished animator so it does not
                        // fire again.
                        animation.removeListener(this);
                    }
                }).start();
            }
        } else {
            if (isInEditMode) {
                confirmButton.animate().alpha(1f).setDuration(200).start();
                confirmButtonTop.animate().alpha(0f).setDuration(200).setListener(new AnimationFinishedListener() {
                    @Override
                    public void onAnimationFinished(Animator animation) {
                        confirmButtonTop.setVisibility(View.GONE);
                        isInEditMode = false;
                        animation.removeListener(this);
                    }
                }).start();
            }
        }
    }


    @Override
    public void onSuccess() {
        // Undoes what resetPassword did before the request, then hands off to GoToLoginActivity,
        // whose onCreate reads these keys for its title, two headers, button label and logo.
        progressDialog.dismiss();
        findViewById(R.id.btn_login).setEnabled(true);
        Intent intent = new Intent(this, GoToLoginActivity.class);
        intent.putExtra(GoToLoginActivity.TITLE, getString(R.string.HMI_TXT_1900));
        intent.putExtra(GoToLoginActivity.H1, getString(R.string.HMI_TXT_1901));
        intent.putExtra(GoToLoginActivity.H2, getString(R.string.HMI_TXT_1902));
        intent.putExtra(GoToLoginActivity.BUTTON, getString(R.string.HMI_TXT_0332));
        intent.putExtra(GoToLoginActivity.LOGO_DRAWABLE, R.drawable.busta);
        startActivityInForeground(intent, false);
    }

    @Override
    public void onFail(JSONObject jsonErrResponse) {
        progressDialog.dismiss();
        MessageUtility.inlineDebug("FORGOT_PASSWORD", "response body:" + jsonErrResponse);
        // Re-enabled so the user can try again after closing the error dialog.
        findViewById(R.id.btn_login).setEnabled(true);
        // A null response, or one with a positive code (no IAM error to describe), falls back to
        // the generic message. Otherwise only element 1 of the returned array is shown.
        final String[] errorMessageArray = jsonErrResponse == null ? null : Functions.getIAMErrorTitleAndDescription(this, jsonErrResponse);
        if (errorMessageArray != null) {
            DialogHelper.getErrorMessageDialog(this, errorMessageArray[1],
                    getString(R.string.HMI_TXT_1312_OK), null).show();
        } else {
            DialogHelper.getErrorMessageDialog(this, getString(R.string.IAM_ERR_M_0000),
                    getString(R.string.HMI_TXT_1312_OK), null).show();

        }
    }

}

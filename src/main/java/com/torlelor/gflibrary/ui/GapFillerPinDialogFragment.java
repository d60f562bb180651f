/*
 * A dialog that collects a four-digit PIN, checks it with CheckPinExecutor and reports the outcome
 * to its target fragment. Typing goes into one hidden edit text, and a watcher copies each new
 * character into one of four GapFillerPasswordEditText boxes. Each box's own watcher hides the
 * dash under it once filled, and focusing any box sends focus back to the hidden field. Pressing
 * Done with four characters starts the check and shows a progress dialog, and the reply listener
 * sets resultCode, token and the remaining attempt count. On dismissal those values and the action
 * go to the target fragment through onActivityResult.
 */
package com.torlelor.gflibrary.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.ForgotPinActivity;
import com.torlelor.gflibrary.remotemanagement.interfaces.CheckPinListener;
import com.torlelor.gflibrary.remotemanagement.network.executors.CheckPinExecutor;
import com.torlelor.gflibrary.utils.Constants;
import com.torlelor.gflibrary.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class GapFillerPinDialogFragment extends DialogFragment implements View.OnFocusChangeListener {

    @BindView(R.id.attempt_count_text)
    protected UCLTextView attemptCountText;

    @BindView(R.id.wrong_pin_text)
    protected UCLTextView wrongPinText;

    @BindView(R.id.pin_index_1)
    protected GapFillerPasswordEditText pin1;

    @BindView(R.id.pin_index_2)
    protected GapFillerPasswordEditText pin2;

    @BindView(R.id.pin_index_3)
    protected GapFillerPasswordEditText pin3;

    @BindView(R.id.pin_index_4)
    protected GapFillerPasswordEditText pin4;

    @BindView(R.id.hidden_pin)
    protected UCLEditText hiddenPin;

    @BindView(R.id.pin_dash_line_1)
    protected ImageView pinDashLine1;

    @BindView(R.id.pin_dash_line_2)
    protected ImageView pinDashLine2;

    @BindView(R.id.pin_dash_line_3)
    protected ImageView pinDashLine3;

    @BindView(R.id.pin_dash_line_4)
    protected ImageView pinDashLine4;

    @BindView(R.id.forgot_pin_link)
    protected UCLTextView forgotPinLink;

    /**
     * The four visible boxes in order, rebuilt each time the view is created.
     */
    private List<GapFillerPasswordEditText> pins;
    /**
     * Created lazily on the first Done with four characters and reused for later checks.
     */
    private UCProgressDialog progressDialog;

    /**
     * Read from the arguments and returned unchanged in the result Intent.
     */
    private String action;

    /**
     * Attempts left, shown in the label. It starts at the argument value, drops by one on each
     * wrong-PIN reply and resets to 5 on success.
     */
    private int checkPinAttemptCount = 5;
    /**
     * Result code handed to onActivityResult; it stays -1 if the dialog is dismissed before any
     * check replies.
     */
    private int resultCode = -1;
    /**
     * Token from a successful check, otherwise null in the result.
     */
    private String token;

    /**
     * The arguments go into a Bundle so they survive the fragment being recreated; onCreateView
     * reads them back under the same keys.
     */
    public static GapFillerPinDialogFragment newInstance(final String action, final int attemptCount) {

        GapFillerPinDialogFragment fragment = new GapFillerPinDialogFragment();
        Bundle args = new Bundle();
        args.putString("action", action);
        args.putInt("attempts", attemptCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.pin_layout, container, false);
        ButterKnife.bind(this, v);

        pins = new ArrayList<>();

        pins.add(pin1);
        pins.add(pin2);
        pins.add(pin3);
        pins.add(pin4);

        // The hidden field holds the real input and must own focus so the keyboard types into it.
        hiddenPin.requestFocus();

        // Without arguments the action stays null and the count stays 5. With arguments, a missing
        // key gives an empty action or 5 attempts.
        if (null != getArguments()) {
            action = getArguments().getString("action", "");
            checkPinAttemptCount = getArguments().getInt("attempts", 5);
        }
        updateAttemptCountLabel();

        return v;
    }

    private void updateAttemptCountLabel() {
        // Fills the format string RM_04_02 with the remaining count, for example 3 after two wrong
        // PINs starting from 5.
        attemptCountText.setText(String.format(getString(R.string.RM_04_02), String.valueOf(checkPinAttemptCount)));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar and asks for the soft keyboard to appear with the window.
        // requestFeature has to run before the window content is set, which is why it sits here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Mirrors the hidden input into the four visible pin fields
        hiddenPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each branch writes only the newest character and clears the boxes after it.
                // Boxes before it keep their value because setTextPassword ignores a character
                // while a box holds one. Deleting from 123 to 12 clears box 3 and re-sends 2 to
                // box 2, which ignores it. Input longer than four changes nothing.
                if (s.length() == 0) {
                    pin1.setTextPassword("");
                    pin2.setTextPassword("");
                    pin3.setTextPassword("");
                    pin4.setTextPassword("");
                } else if (s.length() == 1) {
                    pin1.setTextPassword(String.valueOf(s.charAt(0)));
                    pin2.setTextPassword("");
                    pin3.setTextPassword("");
                    pin4.setTextPassword("");
                } else if (s.length() == 2) {
                    pin2.setTextPassword(String.valueOf(s.charAt(1)));
                    pin3.setTextPassword("");
                    pin4.setTextPassword("");
                } else if (s.length() == 3) {
                    pin3.setTextPassword(String.valueOf(s.charAt(2)));
                    pin4.setTextPassword("");
                } else if (s.length() == 4) {
                    pin4.setTextPassword(String.valueOf(s.charAt(3)));
                }
            }
        });

        // Each box gets its own watcher, tied to the dash image under it.
        pin1.addTextChangedListener(new PinTextChangeListener(pinDashLine1));
        pin2.addTextChangedListener(new PinTextChangeListener(pinDashLine2));
        pin3.addTextChangedListener(new PinTextChangeListener(pinDashLine3));
        pin4.addTextChangedListener(new PinTextChangeListener(pinDashLine4));

        // Tapping a box only moves focus back to the hidden field, as handled in onFocusChange.
        pin1.setOnFocusChangeListener(this);
        pin2.setOnFocusChangeListener(this);
        pin3.setOnFocusChangeListener(this);
        pin4.setOnFocusChangeListener(this);

        hiddenPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only Done is handled. With fewer than four characters, returning true consumes
                // the action and nothing is sent.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    if (hiddenPin.getText().length() < 4) {
                        return true;
                    } else {

                        if (null == progressDialog) {
                            progressDialog = new UCProgressDialog(getActivity(), "");
                        }
                        // A new executor is made for each check, and its listener handles the
                        // reply.
                        CheckPinExecutor executor = new CheckPinExecutor(getActivity());
                        executor.setCheckPinListener(new CheckPinListener() {
                            @Override
                            public void onCheckPinSuccessful(final String token) {

                                progressDialog.hideDialog();
                                // Success restores the full count, stores the token and closes the
                                // dialog, and onDismiss then delivers CORRECT_PIN.
                                checkPinAttemptCount = 5;
                                resultCode = Constants.CORRECT_PIN;
                                GapFillerPinDialogFragment.this.token = token;
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onCheckPinFailed(final int errorCode) {
                                progressDialog.hideDialog();
                                // GENERIC is the default, and the default branch passes it to
                                // ErrorHandler, so unlisted error codes show the dialog for
                                // GENERIC rather than for the received code.
                                resultCode = Constants.ErrorCodes.GENERIC;
                                Dialog errorDialog = null;
                                switch (errorCode) {
                                    case Constants.ErrorCodes.TOO_MANY_REQUEST:
                                        // TOO_MANY_REQUEST closes the dialog and then shows an
                                        // error dialog for that code; PIN_NOT_ASSOCIATED closes it
                                        // without one.
                                        resultCode = Constants.TOO_MANY_REQUEST;
                                        dismissAllowingStateLoss();
                                        errorDialog = ErrorHandler.getErrorDialog(getActivity(), errorCode, null);
                                        break;
                                    case 1000:
                                        // Code 1000 is handled as a wrong PIN. The count drops,
                                        // the input is cleared so all four boxes empty, and the
                                        // dialog stays open for another try.
                                        checkPinAttemptCount--;
                                        resultCode = Constants.WRONG_PIN;
                                        hiddenPin.getText().clear();

                                        wrongPinText.setVisibility(View.VISIBLE);
                                        updateAttemptCountLabel();
                                        break;
                                    case Constants.ErrorCodes.PIN_NOT_ASSOCIATED:
                                        resultCode = Constants.PIN_NOT_ASSOCIATED;
                                        dismissAllowingStateLoss();
                                        break;
                                    default:
                                        errorDialog = ErrorHandler.getErrorDialog(getActivity(), resultCode, null);
                                        hiddenPin.getText().clear();
                                        break;
                                }
                                if (null != errorDialog) {
                                    errorDialog.show();
                                }
                            }
                        });
                        // The check runs with the typed PIN, and the progress dialog is shown
                        // after it starts; both reply paths hide it.
                        executor.run(hiddenPin.getText().toString());
                        progressDialog.show();
                    }
                }
                // Returning false for Done with four characters lets the default editor action
                // still run.
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Widens the dialog window to the full screen width once the dialog has its window.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Runs on every dismissal, including back or outside taps. The target always gets the
        // action, remaining count and token, with resultCode still -1 if no reply came. A target
        // fragment must be set before the dialog is shown.
        Intent i = new Intent();
        i.putExtra("action", action);
        i.putExtra("attempts", checkPinAttemptCount);
        i.putExtra("token", token);
        getTargetFragment().onActivityResult(Constants.CHECK_PIN_REQUEST, resultCode, i);
        super.onDismiss(dialog);
    }

    @OnClick(R.id.forgot_pin_link)
    protected void onForgotPinLinkClicked() {
        Intent fpIntent = new Intent(getContext(), ForgotPinActivity.class);
        startActivity(fpIntent);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any of the four boxes gaining focus hands it to the hidden field; losing focus is
        // ignored.
        if ((v.getId() == R.id.pin_index_1
                || v.getId() == R.id.pin_index_2
                || v.getId() == R.id.pin_index_3
                || v.getId() == R.id.pin_index_4) && hasFocus) {
            setFocusToHiddenView();
        }
    }

    private void setFocusToHiddenView() {

        // Makes the hidden field focusable before requesting focus, then opens the keyboard for it
        // explicitly.
        hiddenPin.setFocusable(true);
        hiddenPin.setFocusableInTouchMode(true);
        hiddenPin.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(hiddenPin, 0);
    }

    /** Hides the dash line under a pin field once it holds a character. */
    public class PinTextChangeListener implements TextWatcher {

        private ImageView imageView;

        public PinTextChangeListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // setImageResource(0) clears the image, and emptying the box brings the dash back.
            int resourceId = R.drawable.pin_dash_line;

            if (s.length() > 0)
                resourceId = 0;

            imageView.setImageResource(resourceId);
        }
    }
}

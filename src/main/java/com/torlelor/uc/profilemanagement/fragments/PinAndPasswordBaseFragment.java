/*
 * Shared base for the PIN and password change screens, whose layouts use the same view ids.
 * onViewCreated binds the three entry fields, the rules text, the save button and the error label.
 * It then calls onSettingViewTexts so a subclass can replace the texts, and wires the listeners.
 * The save button and the done key on the confirm field both pass the three entries to
 * onValidateChangeRequest, which subclasses override. Typing in any field clears the error and
 * resets all backgrounds, and focus changes reset backgrounds too, so a red error state lasts only
 * until the user acts.
 */
package com.torlelor.uc.profilemanagement.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torlelor.common.interfaces.OnSoftKeyboardDonePressedListener;
import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;

public class PinAndPasswordBaseFragment extends Fragment {

    /**
     * Created in onViewCreated; subclasses show and dismiss it around their change requests.
     */
    protected UCProgressDialog progressDialog;
    protected TextView errorDescription;
    protected UCLEditText oldPassword;
    protected UCLEditText newPassword;
    protected UCLEditText confirmPassword;
    protected UCLTextView rules;
    protected UCLButton saveButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        progressDialog = UCProgressDialog.getSmallProgressDialog(getActivity(), null, null);
        errorDescription = view.findViewById(R.id.errorDescription);
        oldPassword = view.findViewById(R.id.txt_old_pwd);
        newPassword = view.findViewById(R.id.txt_new_pwd);
        confirmPassword = view.findViewById(R.id.txt_confirm_pwd);
        rules = view.findViewById(R.id.passwordRules);
        saveButton = view.findViewById(R.id.btn_confirm);

        // Runs after every view is bound, so overrides can use any of the fields.
        onSettingViewTexts();

        initializeAndSetListeners(view);
    }

    protected void onSettingViewTexts() {
        oldPassword.setHint(getString(R.string.PM_02_02));
        newPassword.setHint(getString(R.string.PM_02_03));
        confirmPassword.setHint(getString(R.string.PM_02_04));
        rules.setTextWithPartiallyBoldText(getString(R.string.PM_02_05), getString(R.string.PM_02_05B), getString(R.string.PM_02_05C));
        saveButton.setText(getString(R.string.PM_02_06));
    }

    private void initializeAndSetListeners(View view) {

        // Both the save button and the done key below read the fields' current texts at the moment
        // of the action and route them to the same validation.
        saveButton.setOnClickListener(new SingleClickListener(1000L) {
            @Override
            public void onSingleClick(View v) {
                onValidateChangeRequest(oldPassword.getText().toString(), newPassword.getText().toString(), confirmPassword.getText().toString());
            }
        });

        // Tapping the layout outside the fields hides the keyboard and, through hideKeyboard, the
        // error text.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit in any of the three fields clears the error and returns all three to
                // the normal background. This includes edits made by clearPasswordFields or by
                // clearing an Editable in code.
                showError("", null);
                updateEditTextBackground(R.drawable.editextcustom, oldPassword, newPassword, confirmPassword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires on both gaining and losing focus, since hasFocus is not checked. Because
                // showError requests focus, callers must set red backgrounds after calling
                // showError.
                updateEditTextBackground(R.drawable.editextcustom, oldPassword, newPassword, confirmPassword);
            }
        };

        newPassword.addTextChangedListener(textWatcher);
        confirmPassword.addTextChangedListener(textWatcher);
        oldPassword.addTextChangedListener(textWatcher);
        newPassword.setOnFocusChangeListener(onFocusChangeListener);
        confirmPassword.setOnFocusChangeListener(onFocusChangeListener);
        oldPassword.setOnFocusChangeListener(onFocusChangeListener);

        confirmPassword.setImeActionLabel(getString(R.string.SOFT_KEYBOARD_IME_OK), EditorInfo.IME_ACTION_DONE);

        confirmPassword.setOnSoftKeyboardDonePressed(new OnSoftKeyboardDonePressedListener() {
            @Override
            public void onDonePressed() {
                onValidateChangeRequest(oldPassword.getText().toString(), newPassword.getText().toString(), confirmPassword.getText().toString());
            }
        });
    }

    /**
     * Does nothing here; subclasses override it to validate and submit the entries.
     */
    protected void onValidateChangeRequest(String oldPasswordInput, String newPasswordInput, String confirmPasswordInput) {

    }

    /**
     * Applies one drawable to each field passed; passing no fields does nothing. getContext() must
     * be non-null, so call this only while attached.
     */
    protected void updateEditTextBackground(int backgroundId, UCLEditText... views) {

        for(UCLEditText view : views){
            view.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), backgroundId));
        }
    }

    /**
     * Skipped once the view is gone, for example after onDestroyView, when the field references
     * belong to a destroyed layout. Setting the text still fires the text watcher.
     */
    protected void clearPasswordFields() {
        if(getView() != null){
            oldPassword.setText("");
            newPassword.setText("");
            confirmPassword.setText("");
        }

    }

    /**
     * An empty or null error hides the label, and any other text shows it. When a field is given,
     * it takes focus and the soft keyboard is asked to show for it. Nothing happens if the
     * activity is absent or finishing, or if the label was never bound.
     */
    protected void showError(String error,  EditText requestFocusView){

        if((getActivity() != null) && (errorDescription != null) && !getActivity().isFinishing()) {
            errorDescription.setVisibility(TextUtils.isEmpty(error)?View.GONE:View.VISIBLE);
            errorDescription.setText(error);
            if(requestFocusView != null) {
                requestFocusView.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(requestFocusView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Clears the error first, then hides the keyboard only if some view in the activity has focus.
     */
    protected void hideKeyboard() {
        showError("", null);
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The keyboard is hidden at each teardown step, each time before the superclass call, while
     * the activity is still reachable through getActivity().
     */
    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        hideKeyboard();
        super.onDetach();
    }
}

/*
 * Lets the user change a PIN on the shared form, where the old, new and confirm fields hold PINs,
 * and opens ForgotPinActivity from a link. onValidateChangeRequest checks lengths and equality,
 * then calls ChangePinExecutor with a listener. On success the listener empties the fields and
 * opens the success screen. On failure it empties the old PIN and shows an error. Both callbacks
 * do nothing once the fragment has left its activity.
 */
package com.torlelor.uc.profilemanagement.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.gflibrary.remotemanagement.ForgotPinActivity;
import com.torlelor.gflibrary.remotemanagement.interfaces.ChangePinListener;
import com.torlelor.gflibrary.remotemanagement.network.executors.ChangePinExecutor;
import com.torlelor.uc.R;
import com.torlelor.uc.profilemanagement.activities.ProfileChangeSuccessActivity;

/**
 * This is the Fragment class for update/changing the user pin.
 */

public class PinProfileFragment extends PinAndPasswordBaseFragment {

    /**
     * This private field hides the base class field of the same name. It stays null until the
     * first request that reaches ChangePinExecutor creates it, and the listener callbacks use this
     * one.
     */
    private UCProgressDialog progressDialog;

    public static PinProfileFragment newInstance() {

        return new PinProfileFragment();
    }

    public PinProfileFragment() {

        // Empty Constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.profile_change_pin_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.forgot_pin_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), ForgotPinActivity.class);
                startActivity(i);
            }
        });

    }

    @Override
    protected void onSettingViewTexts() {

        oldPassword.setHint(getString(R.string.PM_04_02));
        newPassword.setHint(getString(R.string.PM_04_03));
        confirmPassword.setHint(getString(R.string.PM_04_04));
        rules.setTextWithPartiallyBoldText(getString(R.string.PM_04_05), getString(R.string.PM_04_05B), getString(R.string.PM_04_05C));
        saveButton.setText(getString(R.string.PM_04_06));


    }

    @Override
    protected void onValidateChangeRequest(String oldPasswordInput, String newPasswordInput, String confirmPasswordInput) {

        hideKeyboard();

        // Worked cases, in order. Old "" shows PM_04_10. Old "12" is under 4 characters and shows
        // PM_04_07. Old "1234" with new and confirm both empty shows PM_04_10 on the new field.
        // New "1234" with confirm "1234" reaches the request branch. New "123" skips that branch
        // and shows PM_04_07 on the new field in the later checks. New "" with confirm "1234"
        // shows PM_04_08.
        if (oldPasswordInput.length() == 0) {
            showError(getString(R.string.PM_04_10), oldPassword);
            updateEditTextBackground(R.drawable.editextcustom_red, oldPassword);
        } else if (oldPasswordInput.length() < 4) {
            showError(getString(R.string.PM_04_07), oldPassword);
            updateEditTextBackground(R.drawable.editextcustom_red, oldPassword);
        } else if (newPasswordInput.isEmpty() && confirmPasswordInput.isEmpty()) {
            showError(getString(R.string.PM_04_10), newPassword);
            updateEditTextBackground(R.drawable.editextcustom_red_always, newPassword, confirmPassword);
        } else if (!(newPasswordInput.isEmpty() || newPasswordInput.length() < 4) && !(confirmPasswordInput.isEmpty() || confirmPasswordInput.length() < 4)) {
            // The empty block is the pass case: matching entries go on to the same-as-old check. A
            // mismatch such as "1234" against "1235" shows PM_04_08 on the new field, marks both
            // fields and returns.
            if ((newPasswordInput.length() >= 4 || confirmPasswordInput.length() >= 4) && newPasswordInput.equals(confirmPasswordInput)) {
            }else{
                showError(confirmPasswordInput.equals(newPasswordInput) ? getString(R.string.PM_04_07) : getString(R.string.PM_04_08), newPassword);
                updateEditTextBackground(R.drawable.editextcustom_red, newPassword, confirmPassword);
                return;
            }

            // Example: old "1234", new "1234" and confirm "1234" stop here with PM_04_12.
            if (newPasswordInput.equals(oldPasswordInput)) {
                showError(getString(R.string.PM_04_12), newPassword);
                updateEditTextBackground(R.drawable.editextcustom_red, newPassword, oldPassword);
                return;
            }

            ChangePinExecutor changePinRequest = new ChangePinExecutor(getActivity());
            changePinRequest.setChangePinListener(new ChangePinListener() {
                @Override
                public void onPinChanged() {

                    // Answered after the fragment left its activity (closed or turned): its
                    // views, dialog and context are gone with it.
                    if (!isAdded()) {
                        return;
                    }
                    // Clearing the fields before the success screen opens also resets their
                    // backgrounds through the base text watcher.
                    progressDialog.hideDialog();
                    oldPassword.getText().clear();
                    newPassword.getText().clear();
                    confirmPassword.getText().clear();
                    // 0 is the only value openResultActivity treats as success.
                    openResultActivity(0); //this means successful

                }

                // The error code is not inspected. Every failure clears only the old PIN and shows
                // the same text on it, unless the fragment has left its activity.
                @Override
                public void onPinChangeFailed(int errorCode) {
                    if (!isAdded()) {
                        return;
                    }
                    // The old PIN is cleared before showError because clearing fires the base text
                    // watcher, which would otherwise hide the new message at once.
                    progressDialog.hideDialog();
                    oldPassword.getText().clear();
                    showError(getString(R.string.PM_04_11), oldPassword);
                    updateEditTextBackground(R.drawable.editextcustom_red, oldPassword);
                }
            });
            // The request starts before the dialog is shown. The dialog is created once and reused
            // by later requests.
            changePinRequest.run(oldPasswordInput, newPasswordInput);
            if(progressDialog == null){
                progressDialog = new UCProgressDialog(getActivity(),"");
            }
            progressDialog.show();

        } else if (newPasswordInput.isEmpty() || newPasswordInput.length() < 4 ){
            showError(newPasswordInput.isEmpty() ? getString(R.string.PM_04_08) : getString(R.string.PM_04_07), newPassword);
            updateEditTextBackground(R.drawable.editextcustom_red, newPassword);
        } else if (confirmPasswordInput.isEmpty() || confirmPasswordInput.length() < 4) {
            showError(confirmPasswordInput.isEmpty() ? getString(R.string.PM_04_08) : getString(R.string.PM_04_07), confirmPassword);
            updateEditTextBackground(R.drawable.editextcustom_red, confirmPassword);
        }
    }

    /**
     * Only 0 adds the screenType extra; any other value opens the screen without it. Unlike the
     * password flow, this activity stays open.
     */
    private void openResultActivity(int result) {
        Intent profileChangeSuccessIntent = new Intent(getActivity(), ProfileChangeSuccessActivity.class);
        if(result == 0) {
            profileChangeSuccessIntent.putExtra("screenType", "pinChangeSuccessScreen");
        }

        startActivity(profileChangeSuccessIntent);

    }
}

/*
 * Lets the user change their password: it checks the three fields locally and, if they pass, calls
 * ChangePasswordExecutor with this fragment as its listener. The base class binds the fields,
 * calls onSettingViewTexts for the hints, and calls onValidateChangeRequest from the save button
 * or the keyboard's done key. In demo mode a valid request only goes back, with no network call.
 * onSuccess opens the success screen and finishes this activity, and onFail shows an error dialog
 * and empties the fields.
 */
package com.torlelor.uc.profilemanagement.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.profilemanagement.activities.ProfileChangeSuccessActivity;
import com.torlelor.uc.profilemanagement.executors.ChangePasswordExecutor;
import com.torlelor.uc.profilemanagement.executors.IamExecutorListener;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;

import org.json.JSONObject;

/**
 * This is the Fragment class for update/changing the user password.
 */

public class PasswordProfileFragment extends PinAndPasswordBaseFragment implements IamExecutorListener {

    public static PasswordProfileFragment newInstance() {

        return new PasswordProfileFragment();
    }

    public PasswordProfileFragment() {

        // Empty Constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.profile_change_password_layout, container, false);
    }

    /**
     * Sets the same texts as the base class version.
     */
    @Override
    protected void onSettingViewTexts() {
        oldPassword.setHint(getString(R.string.PM_02_02));
        newPassword.setHint(getString(R.string.PM_02_03));
        confirmPassword.setHint(getString(R.string.PM_02_04));
        rules.setTextWithPartiallyBoldText(getString(R.string.PM_02_05), getString(R.string.PM_02_05B), getString(R.string.PM_02_05C));
        saveButton.setText(getString(R.string.PM_02_06));
    }

    /**
     * Checks run in a fixed order and the first failure wins: empty old password, new password
     * equal to the old one, new password rejected by Functions.validatePassword (which also
     * receives getFiatId()) or by Functions.validatePasswords, then a confirmation mismatch.
     * Example: old "a1" and new "a1" stop at the second check with HMI_TXT_0810 and mark the new
     * and old fields.
     */
    @Override
    protected void onValidateChangeRequest(String oldPasswordInput, String newPasswordInput, String confirmPasswordInput) {
        // hideKeyboard also clears any error text left from an earlier attempt.
        hideKeyboard();
        if(oldPasswordInput.length() > 0) {

            boolean isPasswordValid = Functions.validatePassword(newPasswordInput, LoginDataInterface.getInstance().getFiatId());
            boolean isValidPasswords = Functions.validatePasswords(oldPasswordInput, newPasswordInput);
            boolean isPasswordEqual =  newPasswordInput.equals(confirmPasswordInput);

            if(!newPasswordInput.equals(oldPasswordInput)) {
                if (isPasswordValid && isValidPasswords) {
                    if (isPasswordEqual) {
                        if (LoginDataInterface.getInstance().demoModeOn) {
                            getActivity().onBackPressed();
                        } else {
                            // The dialog stays up until onSuccess or onFail dismisses it.
                            progressDialog.show();
                            ChangePasswordExecutor executor = new ChangePasswordExecutor(getActivity());
                            executor.setListener(this);
                            executor.run(oldPasswordInput, newPasswordInput);
                        }
                    } else {
                        // Each error branch calls showError before changing backgrounds. showError
                        // moves focus, the base focus listener then resets all three backgrounds
                        // to normal, and the red background set afterwards is the one that stays.
                        showError(getString(R.string.HMI_TXT_0336), (EditText) getView().findViewById(R.id.txt_confirm_pwd));
                        updateEditTextBackground(R.drawable.editextcustom_red_always, newPassword, confirmPassword);
                    }
                } else {
                    showError(getString(R.string.HMI_TXT_0808), (EditText) getView().findViewById(R.id.txt_new_pwd));
                    updateEditTextBackground(R.drawable.editextcustom_red, newPassword);
                }
            }else{
                showError(getString(R.string.HMI_TXT_0810), (EditText) getView().findViewById(R.id.txt_new_pwd));
                updateEditTextBackground(R.drawable.editextcustom_red_always, newPassword, oldPassword);
            }
        }else{
            showError(getString(R.string.HMI_TXT_0806), (EditText) getView().findViewById(R.id.txt_old_pwd));
            updateEditTextBackground(R.drawable.editextcustom_red, oldPassword);
        }

    }

    /**
     * An empty message hides the error label. The screenType extra tells the success screen which
     * variant to show. This activity then slides out and finishes, so going back does not return
     * to the form.
     */
    @Override
    public void onSuccess() {
        progressDialog.dismiss();
        showError("", null);
        clearPasswordFields();
        Intent i = new Intent(getActivity(), ProfileChangeSuccessActivity.class);
        i.putExtra("screenType", "passwordChangeSuccessScreen");
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
        getActivity().finish();
    }

    @Override
    public void onFail(JSONObject result) {
        progressDialog.dismiss();
        // A null result gets the generic IAM_ERR_M_0000 message. Otherwise
        // Functions.getIAMErrorTitleAndDescription parses the response, and only its description
        // at index 1 is shown.
        if(result == null){
            DialogHelper.getErrorMessageDialog(getActivity(), getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null).show();
        }else{
            String[] responseData = Functions.getIAMErrorTitleAndDescription(getActivity(), result);
            String errorDescription = responseData[1];
            DialogHelper.getErrorMessageDialog(getActivity(), errorDescription, getString(R.string.HMI_TXT_1312_OK), null).show();
        }
        // Clearing the fields fires the base text watcher, which also hides the error label and
        // resets all backgrounds.
        clearPasswordFields();

    }
}

/*
 * Checkbox row for a mandatory flag. It inflates its layout through initView, keeps the flag's
 * granted value in step with the checkbox, and switches between normal and error drawables.
 * isViewChecked sets the error look, and the next click clears it; inside RegisterMailActivity, a
 * click also hides the error banner.
 */
package com.torlelor.uc.registration;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.torlelor.uc.R;
import com.torlelor.uc.RegisterMailActivity;
import com.torlelor.uc.customViews.SingleClickListener;

public class PrivacyFlagMandatoryRow extends PrivacyFlagRow {

    private CheckBox checkBoxT;
    /**
     * True while the error drawable is shown; cleared by the next click or by a passing
     * isViewChecked.
     */
    public boolean isCheckboxError;

    public PrivacyFlagMandatoryRow(FragmentActivity activity, PrivacyFlagObject po) {
        super(activity, po);
        initView(activity, R.layout.fragment_privacy_flag_mandatory_row);
    }

    @Override
    protected void populateViews(final FragmentActivity activity, View view) {
        checkBoxT = (CheckBox) view.findViewById(R.id.privacy_checkbox);

        // updateUI runs before the click listener is attached.
        updateUI(activity, view);

        checkBoxT.setOnClickListener(new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View v) {
                if(activity instanceof RegisterMailActivity)    {
                    ((RegisterMailActivity) activity).toggleErrorBanner(View.GONE);
                }

                if(isCheckboxError) {
                    checkBoxT.setButtonDrawable(R.drawable.checkbox);
                    isCheckboxError = false;
                }

                // granted mirrors the checkbox after each click, so unchecking withdraws consent
                // for this flag.
                if(checkBoxT.isChecked()){
                    PrivacyFlagMandatoryRow.this.getPrivacyFlagObject().granted = true;
                }else {
                    PrivacyFlagMandatoryRow.this.getPrivacyFlagObject().granted = false;
                }
            }
        });
    }

    @Override
    public boolean isViewChecked(Context context){
        if(checkBoxT.isChecked()) {
            isCheckboxError = false;
            checkBoxT.setButtonDrawable(R.drawable.checkbox);
            return true;
        }else {
            isCheckboxError = true;
            checkBoxT.setButtonDrawable(R.drawable.checkbox_error);
            return false;
        }
    }
}

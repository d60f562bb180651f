/*
 * A privacy row whose consent is given through a two-button radio group. The constructor inflates
 * the row layout, and that leads to populateViews wiring both buttons to one shared listener. A
 * click clears the error styling and sets the flag's granted from the clicked button's tag.
 * isViewChecked reports whether a choice exists and paints both buttons with the error drawable
 * when none does.
 */
package com.torlelor.uc.registration;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.uc.RegisterMailActivity;
import com.torlelor.uc.customViews.SingleClickListener;

/**
 * Privacy flag row with a yes/no radio group
 */
public class PrivacyFlagOptionalRow extends PrivacyFlagRow {

    //region[Variables]
    private SingleClickListener listener;
    /**
     * Assigned in populateViews; while it is null, validation passes.
     */
    private RadioGroup group;

    /**
     * Set when validation finds no selection; cleared by a click or by a passing check.
     */
    public boolean isRadioGroupError;
    //endregion

    //region[Constructor]
    public PrivacyFlagOptionalRow(FragmentActivity context, PrivacyFlagObject object) {
        super(context, object);

        // Leads to populateViews, which relies on the flag object that super has already stored.
        initView(context, R.layout.fragment_privacy_flag_optional_row);
    }
    //endregion

    @Override
    protected void populateViews(final FragmentActivity activity, View view) {
        group = view.findViewById(R.id.privacy_radio_group);
        updateUI(activity, view);

        initializeSingleClickListener(activity);

         // Assumes the group's first two children are RadioButtons; both share one listener.
         RadioButton radioButton = (RadioButton) group.getChildAt(0);
        radioButton.setOnClickListener(listener);

         radioButton = (RadioButton) group.getChildAt(1);
        radioButton.setOnClickListener(listener);

    }

    private void initializeSingleClickListener(Activity activity) {
        // Created once per row and reused by both buttons.
        if (listener == null) {
            listener = new SingleClickListener(100) {
                @Override
                public void onSingleClick(View v) {
                    // Hides the error banner only when the row is hosted by the registration
                    // activity.
                    if (activity instanceof RegisterMailActivity) {
                        ((RegisterMailActivity) activity).toggleErrorBanner(View.GONE);
                    }

                    RadioButton button = (RadioButton) v;
                    MessageUtility.inlineDebug("PRIVACY_FLAG","LCICK RADIO BTN");

                    // Resets both buttons from the error drawable back to the normal selector.
                    RadioButton radioButton = (RadioButton) group.getChildAt(0);
                    radioButton.setButtonDrawable(ContextCompat.getDrawable(activity, R.drawable.radio_custom_selector));
                    radioButton = (RadioButton) group.getChildAt(1);
                    radioButton.setButtonDrawable(ContextCompat.getDrawable(activity, R.drawable.radio_custom_selector));

                    button.setChecked(true);
                    isRadioGroupError = false;

                    // Defaults to false and becomes true only when the checked button's tag is
                    // "YES"; any other tag counts as a refusal.
                    getPrivacyFlagObject().granted = false;

                    if (group.getCheckedRadioButtonId() != -1) {
                        RadioButton rb = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                        if (rb.getTag().equals("YES")) {
                            getPrivacyFlagObject().granted = true;
                        }
                    }


                }
            };
        }
    }

    @Override
    public boolean isViewChecked(Context context) {
        return groupIsChecked(context);
    }

    private boolean groupIsChecked(Context context) {
        if (group != null) {
            // -1 means no button is selected.
            if (group.getCheckedRadioButtonId() == -1) {
                isRadioGroupError = true;
                RadioButton radioButton = (RadioButton) group.getChildAt(0);
                radioButton.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radio_custom_error_layered));
                radioButton = (RadioButton) group.getChildAt(1);
                radioButton.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radio_custom_error_layered));
            } else {
                isRadioGroupError = false;
                return true;
            }
        } else {
            // Without a group there is nothing to validate, so the row passes.
            return true;
        }

        return false;
    }
}

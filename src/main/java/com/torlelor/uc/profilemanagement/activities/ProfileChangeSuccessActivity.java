/*
 * Shows a confirmation screen after a profile change, choosing its texts and button action from
 * the "screenType" intent extra. The value "pinChangeSuccessScreen", compared without case, gives
 * the PIN texts, hides the subtitle and makes the button close the screen. Any other non-null
 * value gives the second set of texts, and its button clears the logout data and opens
 * LandingPage. With no extra, the views keep their layout texts, no click listener is set and the
 * action bar title is empty.
 */
package com.torlelor.uc.profilemanagement.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlelor.common.UCLActivity;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.LandingPage;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.ApplicationContextProvider;

public class ProfileChangeSuccessActivity extends UCLActivity {

    protected UCLTextView successText, successSubtitle;
    protected UCLButton successButton;
    private String screenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.change_success_layout);
        screenType = getIntent().getStringExtra("screenType");
        successText = (UCLTextView) findViewById(R.id.change_success_text);
        successSubtitle = (UCLTextView) findViewById(R.id.change_success_subtitle);
        successButton = (UCLButton) findViewById(R.id.change_success_button);
        // Empty defaults mean that a null screenType still reaches initializeActionBar, which then
        // gets "" as the title.
        String successCopy = "";
        String successSubCopy = "";
        String buttonCopy = "";
        String topNav = "";
        if (screenType != null) {
            if (screenType.equalsIgnoreCase("pinChangeSuccessScreen")) {
                topNav = getString(R.string.PM_05_01);
                successCopy = getString(R.string.PM_05_02);
                buttonCopy = getString(R.string.PM_05_03);
            } else {
                topNav = getString(R.string.PM_03_01);
                successCopy = getString(R.string.PM_03_02);
                successSubCopy = getString(R.string.PM_03_03);
                buttonCopy = getString(R.string.PM_03_04);
            }
            initializeScreenView(successCopy, successSubCopy, buttonCopy);
        }
        initializeActionBar(topNav, false, 0);
    }

    /**
     * Called only when screenType is non-null. The equalsIgnoreCase calls here and in the click
     * handler depend on that.
     */
    private void initializeScreenView(String successCopy, String successSubCopy, String buttonCopy) {
        successText.setText(successCopy);
        successSubtitle.setText(successSubCopy);
        if (screenType.equalsIgnoreCase("pinChangeSuccessScreen")) {
            successSubtitle.setVisibility(View.GONE);
        }
        successButton.setText(buttonCopy);
        successButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                if (screenType.equalsIgnoreCase("pinChangeSuccessScreen")) {
                    finish();
                } else {
                    // Session data is cleared before LandingPage starts. FLAG_ACTIVITY_CLEAR_TOP
                    // removes activities above an existing LandingPage in the task, and this
                    // activity is also finished explicitly.
                    ApplicationContextProvider.clearDataForLogout();
                    Intent intent = new Intent(ProfileChangeSuccessActivity.this, LandingPage.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    ProfileChangeSuccessActivity.this.finish();
                }
            }
        });
    }
}

package com.torlelor.uc.tutorial.activities;

import android.os.Bundle;
import android.view.View;

import com.torlelor.uc.R;
import com.torlelor.uc.TutorialActivity;

/**
 * The tutorial as opened from the side menu and from the vehicle connection steps: the same pages
 * as TutorialActivity, with a back button when the extra "backButtonEnabled" is true.
 */
public class NewTutorialActivity extends TutorialActivity {

    public static final String EXTRA_BACK_BUTTON_ENABLED = "backButtonEnabled";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View back = findViewById(R.id.tutorial_back_btn);
        if (getIntent().getBooleanExtra(EXTRA_BACK_BUTTON_ENABLED, false)) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishTutorial();
                }
            });
        } else {
            back.setVisibility(View.GONE);
        }
    }
}

package com.torlelor.uc;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.fragments.FragmentTutorial;

/**
 * Hosts the paged app tutorial (FragmentTutorial); the tutorial's last button calls finishTutorial,
 * which closes the screen and returns to where it was opened from.
 */
public class TutorialActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tutorial_container, new FragmentTutorial())
                    .commit();
        }
    }

    public void finishTutorial() {
        MessageUtility.inlineDebug("TUTORIAL", "finishTutorial");
        finish();
    }
}

package com.torlelor.uc;

import android.os.Bundle;
import android.view.View;

import com.torlelor.uc.fragments.FragmentTomtomTutorial;

/**
 * The TomTom service page opened from its home cell: the TomTom header bar (TomTomActivity) over the
 * TomTom tutorial pages (FragmentTomtomTutorial), whose last button calls finishTutorial.
 */
public class TomTomDetailsActivity extends TomTomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tomtom_details);
        title.setText(R.string.HMI_TXT_2000);
        refreshRelative.setVisibility(View.GONE);
        backRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTutorial();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tomtom_details_container, new FragmentTomtomTutorial())
                    .commit();
        }
    }

    public void finishTutorial() {
        finish();
    }
}

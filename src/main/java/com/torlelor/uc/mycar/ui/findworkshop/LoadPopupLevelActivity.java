/*
 * Shows the level dialog layout and closes when its single generic button is tapped. It extends
 * Activity directly rather than MycarActivity. It sets no result, so a caller waiting for one
 * receives the default cancelled code.
 */
package com.torlelor.uc.mycar.ui.findworkshop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

/**
 * Represents the level popup activity
 *
 */
public class LoadPopupLevelActivity extends Activity {
    private static final String TAG = LoadPopupLevelActivity.class.getName();

    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycar_dialog_level);

        final Button buttonGen = (Button) findViewById(R.id.generic_button);
        buttonGen.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                finish();
            }
        });
    }
}

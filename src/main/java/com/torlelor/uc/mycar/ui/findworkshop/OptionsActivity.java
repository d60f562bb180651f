/*
 * Menu screen that starts one of two sub-screens, ChangeLocationActivity or ChangeRangeActivity,
 * for a result, plus cancel and back controls that just close it. Whatever a sub-screen returns,
 * onActivityResult closes this menu too. Only when the sub-screen reports
 * RESULT_FIND_WORKSHOPS_POPUP does the menu pass RESULT_FIND_WORKSHOPS up to its own caller, so a
 * confirmed change travels two levels back.
 */
package com.torlelor.uc.mycar.ui.findworkshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.utils.Constants;

/**
 * Represents the options activity
 * 
 */
public class OptionsActivity extends MycarActivity {
	private static final String TAG = OptionsActivity.class.getName();

	/** {@inheritDoc} */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_options);
		baseLayout.setBackgroundResource(R.drawable.mycar_transparent_background);
		Button changeLocation = (Button) findViewById(R.id.change_location);
		Button changeRange = (Button) findViewById(R.id.change_range);
		Button cancel = (Button) findViewById(R.id.cancel_options);

		try {

			header.setVisibility(View.GONE);
			backRelative.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View v) {
					finish();
				}
			});

			backButton.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View v) {
					finish();
				}
			});

			changeLocation.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View arg0) {
					Intent changeLocationIntent = new Intent(getApplicationContext(), ChangeLocationActivity.class);
					// Request codes 0 and 1 tell the two sub-screens apart, though
					// onActivityResult does not read requestCode.
					startActivityForResult(changeLocationIntent, 0);
				}
			});

			changeRange.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View arg0) {
					Intent changeRangeIntent = new Intent(getApplicationContext(), ChangeRangeActivity.class);
					startActivityForResult(changeRangeIntent, 1);
				}
			});

			cancel.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View arg0) {
					finish();
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			Log.e(TAG, e.getMessage());
			viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0, null).show();
		}
	}
	
	/** {@inheritDoc} */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		Log.d(TAG, "resultCode: " + resultCode);

		// For example, pressing back in ChangeLocationActivity returns the default cancelled code,
		// so this menu closes without setting a result; picking an address there returns the popup
		// code and becomes RESULT_FIND_WORKSHOPS here.
		if (resultCode == Constants.RESULT_FIND_WORKSHOPS_POPUP) {
			Log.d(TAG, "RESULT_FIND_WORKSHOPS_POPUP");
			setResult(Constants.RESULT_FIND_WORKSHOPS);
			finish();
			overridePendingTransition(0, 0);
		} else {
			Log.d(TAG, "NO RESULT_FIND_WORKSHOPS_POPUP");
			finish();
			overridePendingTransition(0, 0);
		}
	}
}

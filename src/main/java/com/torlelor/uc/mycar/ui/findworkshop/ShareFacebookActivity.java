/*
 * Lets the user edit a prefilled message about one workshop and then hand it to AccountShowLinker.
 * The workshop comes from the "WORKSHOP_DETAIL" intent extra and is read at once without a null
 * check or try block. The message shows the company name, the address, and then zip code, town and
 * province on a third line.
 */
package com.torlelor.uc.mycar.ui.findworkshop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.httpLib.AccountShowLinker;
import com.torlelor.uc.mycar.dto.DealerBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

import java.util.HashMap;

/**
 * Represents the share to facebook activity
 * 
 */
public class ShareFacebookActivity extends Activity {
	private static final String TAG = ShareFacebookActivity.class.getName();
	private DealerBean workshop;
	private HashMap<String, Object> session = SessionBean.getInstance().getSession();

	/** {@inheritDoc} */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_dialog_facebook);

		workshop = (DealerBean) getIntent().getSerializableExtra("WORKSHOP_DETAIL");

		final TextView buttonGen = (TextView) findViewById(R.id.generic_button);
		TextView cancel = (TextView) findViewById(R.id.cancel_button);

		final EditText messageTextView = (EditText) findViewById(R.id.body_message);
		messageTextView.setText(workshop.getCompanyName() + "\n" + workshop.getAddress() + "\n" + workshop.getZipCode() + ", " + workshop.getTown() + ", " + workshop.getProvince());
		buttonGen.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View view) {
				// Reads the field at tap time, so the user's edits are what gets passed on; the
				// screen stays open after the tap.
				new AccountShowLinker(ShareFacebookActivity.this,messageTextView.getText().toString()).execute(new String[0]);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				finish();
			}
		});
	}
}

/*
 * Shows a disclaimer that only its own buttons close. The accept button is enabled only while the
 * checkbox is ticked. The EULA and privacy buttons open LicenseActivity with a title and text
 * resource id, and the decline button cancels. Accepting with the box ticked stores true under
 * "ecodrive.pref.key.accepted" in the secure preferences before dismissing.
 */
package com.selledor.ecodrive.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torlelor.common.util.SecurePreferencesHelper;
import com.selledor.ecodrive.LicenseActivity;
import com.selledor.ecodrive.R;
import com.selledor.ecodrive.util.Utils;

public class DisclaimerDialog extends Dialog {
	Context mContext;
	/**
	 * Instantiates a new disclaimer dialog.
	 *
	 * @param context
	 */
	public DisclaimerDialog(Context context) {
		super(context);
		// onCreate uses mContext for the title, so every constructor sets it.
		mContext = context;
	}

	public DisclaimerDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected DisclaimerDialog(Context context, boolean cancelable,
							   DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecodrive_dialog_disclaimer);

		setTitle(Utils.getString(mContext, R.string.ecodrive_alert_disclaimer));
		// With cancelling disabled, the back key does not close the dialog, leaving decline and
		// accept as the ways to close it.
		setCancelable(false);

		final Button acceptButton = (Button) findViewById(R.id.button_accept);
		final CheckBox box = (CheckBox) findViewById(R.id.dont_show);
		// Ticking the box enables accept and unticking disables it; the initial enabled state
		// comes from the layout.
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				acceptButton.setEnabled(isChecked);
			}
		});

		final Button showEula = (Button) findViewById(R.id.button_show_eula);
		showEula.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(getContext(),LicenseActivity.class);
					// LicenseActivity receives the title and text as resource ids under the
					// .titleid and .textid extras, not as strings.
					intent.putExtra(".titleid", R.string.ecodrive_eula);
					intent.putExtra(".textid", R.string.ecodrive_eula_text);
					DisclaimerDialog.this.getContext().startActivity(intent);
			}
		});

		final Button showPrivacy = (Button) findViewById(R.id.button_show_privacy);
		showPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(getContext(),LicenseActivity.class);
					intent.putExtra(".titleid", R.string.ecodrive_privacy);
					intent.putExtra(".textid", R.string.ecodrive_privacy_text);
					DisclaimerDialog.this.getContext().startActivity(intent);
			}
		});

		final Button showNotAccept = (Button) findViewById(R.id.button_notaccept);
		showNotAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// cancel, unlike dismiss, also notifies any cancel listener, such as the one the
				// protected constructor takes, so declining can be told apart from accepting.
				cancel();
			}
		});

		acceptButton.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
				// Acceptance is stored only when the box is ticked; dismiss runs in both cases.
				if (box.isChecked())
					setDisclaimerAccepted();
				dismiss();
			}
		});
	}

	private void setDisclaimerAccepted(){
		SecurePreferencesHelper secHelper = SecurePreferencesHelper.getInstance();
		SharedPreferences prefs = secHelper.getSecurePrefs();
		// apply writes the preference asynchronously, so the dialog closes without waiting on
		// disk.
		prefs.edit().putBoolean("ecodrive.pref.key.accepted", true).apply();
	}


}

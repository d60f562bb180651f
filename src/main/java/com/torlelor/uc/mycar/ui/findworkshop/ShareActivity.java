/*
 * Share menu for one workshop, passed in as the Serializable extra "WORKSHOP_DETAIL". The Facebook
 * button is always hidden. Twitter hands the same workshop on to ShareTwitterActivity, and email
 * opens a chooser for a mailto intent whose body lists the workshop's name and address. Each share
 * path finishes this menu right after starting the next screen, and cancel just closes it.
 */
package com.torlelor.uc.mycar.ui.findworkshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.Log;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.dto.DealerBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

import java.util.HashMap;

/**
 * Represents the share activity
 * 
 */
public class ShareActivity extends Activity {
	private static final String TAG = ShareActivity.class.getName();
	private DialogViewer viewer;
	private DealerBean workshop;
	private MyCarObjBean myCarObj;
	private HashMap<String, Object> session = SessionBean.getInstance().getSession();

	/** {@inheritDoc} */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_share);

		workshop = (DealerBean) getIntent().getSerializableExtra("WORKSHOP_DETAIL");
		// Created before the try block so that the catch block can show the error dialog with it.
		viewer = new DialogViewer(this);
		try {
			Button facebook = (Button) findViewById(R.id.share_facebook);
			Button twitter = (Button) findViewById(R.id.share_twitter);
			Button email = (Button) findViewById(R.id.share_email);
			Button cancel = (Button) findViewById(R.id.cancel_share);

			facebook.setVisibility(View.GONE);

			twitter.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View arg0) {
					Intent shareTwitter = new Intent(ShareActivity.this, ShareTwitterActivity.class);
					shareTwitter.putExtra("WORKSHOP_DETAIL", workshop);
					startActivityForResult(shareTwitter, 0);
					ShareActivity.this.finish();
				}
			});
			
			// The Twitter option depends on the default vehicle from the login data; with no
			// default vehicle, the button stays visible.
			VINObject derfaltVin = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
			if(derfaltVin != null) {
				// Gap filler only vehicles (without UC Live) cannot share on twitter
				boolean hasGapFiller = !derfaltVin.hasUCLive() && derfaltVin.hasGapFiller();
				if(hasGapFiller) {
					twitter.setVisibility(View.GONE);
				}
			}

			email.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View arg0) {
					// ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle
					// email addresses, and the recipient is left for the user to fill in.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.mycar_email_subject));
					// The body is the company name, a newline, then address, zip code, town and
					// province joined by commas; the workshop must be non-null at tap time, and
					// this listener has no try block around it.
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, workshop.getCompanyName() + "\n" + workshop.getAddress() + ", " + workshop.getZipCode() + ", "
							+ workshop.getTown() + ", " + workshop.getProvince());
					startActivity(Intent.createChooser(emailIntent, ""));
					ShareActivity.this.finish();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					finish();
				}
			});

		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			Log.e(TAG, e.getMessage());
			viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0, null).show();
		}
	}
}

package com.torlelor.uc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * This activity will be used in order to show information about a registration.
 */
public class RegistrationInfoDetailActivity extends com.torlelor.common.base.BaseActivity {

	/**
	 * Extras key for the description of the registration info.
	 */
	public static final String DESCRIPTION_EXTRA_KEY = "DESCRIPTION_EXTRA_KEY";
	/**
	 * Extras key for the second title of the registration info.
	 */
	public static final String TITLE_EXTRA_KEY = "TITLE_EXTRA_KEY";
	/**
	 * Extras key for the top title of the registration info page.
	 */
	public static final String TOP_TITLE_EXTRA_KEY = "TOP_TITLE_EXTRA_KEY";

	/**
	 * Shows a title, second title and description taken from the intent extras. Each extra is
	 * optional.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_registration_info_detail);
		
		TextView topTitle = ((TextView)findViewById(R.id.txt_activity_title));
		// The top title is shown and the logo hidden whatever the extras contain.
		topTitle.setVisibility(View.VISIBLE);
		(findViewById(R.id.logo)).setVisibility(View.GONE);

		// With no extras, or with a key missing, the matching view keeps its layout text.
		if(getIntent().getExtras() != null){

			String description = getIntent().getExtras().getString(DESCRIPTION_EXTRA_KEY);
			String title = getIntent().getExtras().getString(TITLE_EXTRA_KEY);
			String topTitleString = getIntent().getExtras().getString(TOP_TITLE_EXTRA_KEY);

			if(description != null){

				TextView descriptionTv = ((TextView)findViewById(R.id.info_description));
				descriptionTv.setText(description);
			}

			if(topTitleString != null){

				topTitle.setText(topTitleString);
			}

			if(title != null){

				TextView titleTV = ((TextView)findViewById(R.id.info_title));
				titleTV.setText(title);
			}
		}
	}

}

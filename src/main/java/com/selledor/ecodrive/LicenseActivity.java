package com.selledor.ecodrive;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows a licence text (EULA or privacy notice) named by the string resource ids in the extras
 * ".titleid" and ".textid".
 */
public class LicenseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int titleId = getIntent().getIntExtra(".titleid", 0);
		int textId = getIntent().getIntExtra(".textid", 0);
		if (titleId != 0) {
			setTitle(titleId);
		}
		TextView text = new TextView(this);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		if (textId != 0) {
			text.setText(textId);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}

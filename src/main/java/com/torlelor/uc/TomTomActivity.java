/*
 * Base activity whose setContentView(int) wraps each layout under a shared navigation header
 * inside a new RelativeLayout with the TomTom background. The header's back, title and refresh
 * views and four Open Sans typefaces are exposed to subclasses through protected fields, which are
 * null until setContentView(int) has run. onCreate hides the title bar and sets FLAG_SECURE on the
 * window before any content is set.
 */
package com.torlelor.uc;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.base.BaseFragmentActivity;
import com.torlelor.uc.mycar.ui.component.FontsConfiguration;

public class TomTomActivity extends BaseFragmentActivity {
	
	private static final String TAG = TomTomActivity.class.getName();
	
	/**
	 * Header views assigned by initHeaderBar from the inflated navigation bar.
	 */
	protected RelativeLayout refreshRelative;
	protected Button refreshButton;
	protected RelativeLayout backRelative;
	protected ImageView backButton;
	protected TextView title;
	protected RelativeLayout header;
	
	protected RelativeLayout baseLayout;
	
    /**
     * Loaded from assets by every setContentView(int) call.
     */
    protected Typeface fontLight;
    protected Typeface fontSemiBold;
    protected Typeface fontRegular;
    protected Typeface fontBold;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Block screenshots and screen recording
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_SECURE, 
			WindowManager.LayoutParams.FLAG_SECURE);	
	}
	
	@Override
	public void setContentView(int layoutResId) {
		
		LayoutInflater inflater = this.getLayoutInflater();
		
		// Each call builds a fresh root and header, discarding the previous ones.
		baseLayout = new RelativeLayout(this);
		
		header = (RelativeLayout)inflater.inflate(R.layout.tomtom_navigation_bar, null);
		
		// The id lets the content be placed below the header.
		header.setId(R.id.tom_tom_header_id);
		
		// Inflated with no parent, so the layout's own root layout parameters are dropped and
		// replaced below.
		View v = inflater.inflate(layoutResId, null);
		
		// Add header and content view to the base layout
		baseLayout.addView(header);
		baseLayout.addView(v);
		
		baseLayout.setBackgroundResource(R.drawable.tomtom_background);
		
		// The content fills the space under the header.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		param.addRule(RelativeLayout.BELOW, R.id.tom_tom_header_id);
		
		v.setLayoutParams(param);
		
		// This resolves to the View overload, not back into this method.
		this.setContentView(baseLayout);
		
		initHeaderBar();
		
        fontLight = Typeface.createFromAsset(getAssets(),FontsConfiguration.FONT_OPEN_SANS_LIGHT);
        fontSemiBold = Typeface.createFromAsset(getAssets(),FontsConfiguration.FONT_OPEN_SANS_SEMIBOLD);
        fontRegular = Typeface.createFromAsset(getAssets(),FontsConfiguration.FONT_OPEN_SANS_REGULAR);
        fontBold = Typeface.createFromAsset(getAssets(),FontsConfiguration.FONT_OPEN_SANS_BOLD);
 
	}
	
	private void initHeaderBar()
	{
        backRelative = (RelativeLayout)header.findViewById(R.id.relative_back);
        backButton = (ImageView) header.findViewById(R.id.back);

        title = (TextView)header.findViewById(R.id.title);
		title.setTypeface(fontRegular);
		
        refreshRelative = (RelativeLayout)header.findViewById(R.id.relative_refresh);
        refreshButton = (Button) header.findViewById(R.id.refresh);
	}

}

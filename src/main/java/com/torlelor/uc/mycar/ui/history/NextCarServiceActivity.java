/*
 * Shows a fixed, read-only details page for the next car service, reusing the layout of the signal
 * details page. Its odometer field shows the next service value taken from the live vehicle status
 * in the session, and the description is a single localized string. The erase control and the end
 * row are disabled or hidden because there is nothing to remove. The contact button opens road
 * assistance after setting the result for the caller.
 */
package com.torlelor.uc.mycar.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.ui.contact.ContactRoadAssistanceActivity;
import com.torlelor.uc.mycar.utils.Constants;

/**
 * Specific history details page for Next car service event.
 */
public class NextCarServiceActivity extends MycarActivity {

	/** Class logger identifier. */
	private static final String TAG = NextCarServiceActivity.class.getName();
	
	/** relative woth detail solution **/
	private RelativeLayout solution;
	
	/**  relative with next car service description **/
	private RelativeLayout description;
	
	/** line of separator **/
	private RelativeLayout line;
	
	/** text of title **/
	private TextView titleDetail;
	
	/** image of title **/
	private ImageView imageTitle;
	
	/** text of distance **/
	private TextView kmDescription;
	
	/** text of start problem **/
	private TextView startDescription;
	
	/** text of end problem **/
	private TextView endDescription;
	
	/** details text list **/
	private LinearLayout contentSolution;
	
	/** list of km end **/
	private LinearLayout rowEnd;
	
	/** Enables or disables return back press. */
	private boolean backPressed = true;
	
	/** button to contact road **/
	private RelativeLayout contactRoadAssistance;
	
	/** Erase button**/
	private RelativeLayout erase;
	
	/** signal details**/
	private SignalBean signal;
	
	/** Erase image**/
	private ImageView eraseImage;
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_activity_details);
		
		refreshRelative.setVisibility(View.INVISIBLE);
		footerBarSearch();
		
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
		
		titleDetail =(TextView) findViewById(R.id.title_detail);
		imageTitle = (ImageView) findViewById(R.id.image_detail);
		kmDescription = (TextView) findViewById(R.id.km_description);
		contentSolution = (LinearLayout) findViewById(R.id.content_solution);
		line = (RelativeLayout) findViewById(R.id.line_separator);
		
		erase = (RelativeLayout) findViewById(R.id.erase);
		// Erasing never applies to a service reminder, so the control is disabled and dimmed
		// rather than removed, which keeps the shared layout in place.
		erase.setEnabled(false);
		erase.setAlpha(0.4F);
		rowEnd = (LinearLayout) findViewById(R.id.row2);
		// GONE removes the end row from the layout entirely, because a service reminder has no end
		// odometer or end time.
		rowEnd.setVisibility(View.GONE);
		contactRoadAssistance = (RelativeLayout) findViewById(R.id.contact_road_assistance);
		
		try {
			title.setText(getResources().getString(R.string.mycar_title_historyDetailPage2));
			imageTitle.setImageResource(R.drawable.mycar_carservice_icon);
			titleDetail.setText(getResources().getString(R.string.mycar_next_car_service));
			TextView titleText = (TextView) findViewById(R.id.title_row1);
			// The first title row is hidden but keeps its space, so the rows below stay where the
			// shared layout puts them.
			titleText.setVisibility(View.INVISIBLE);
			// If the live status is missing from the session, the next line throws and the catch
			// block shows the error dialog.
			VehicleLiveStatusBean vehicleLiveStatus = (VehicleLiveStatusBean) session.get("VEHICLE_LIVE_STATUS");
			kmDescription.setText(vehicleLiveStatus.getNextCarServiceValueUsaEu());
			LinearLayout contentKm = (LinearLayout) findViewById(R.id.content_km);
			ViewGroup.LayoutParams params = contentKm.getLayoutParams();
			// The width is set in raw pixels on the existing params object before the first layout
			// pass, and it is not scaled by screen density.
			params.width = 200;
			TextView textViewSign = new TextView(getApplicationContext());
			textViewSign.setText(R.string.mycar_next_car_service_detail);
			textViewSign.setTextColor(getResources().getColor(R.color.mycar_black));
			textViewSign.setTextSize(14);
			textViewSign.setTypeface(fontRegular);
			contentSolution.addView(textViewSign);
			
			contactRoadAssistance.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setResult(Constants.RESULT_GO_TO_CONTACT.intValue());
					final Intent intent = new Intent(NextCarServiceActivity.this, ContactRoadAssistanceActivity.class);						
					startActivity(intent);					
				}
			
			});
			
		}
		
		catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			this.viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0L, null).show();
			setResult(Constants.RESULT_REMOVE_SIGNAL_KO.intValue());
		}
	}
	
	@Override
	public void onBackPressed(){
		// Back goes through only while backPressed is true.
		if (backPressed) 
			super.onBackPressed();
	}
}

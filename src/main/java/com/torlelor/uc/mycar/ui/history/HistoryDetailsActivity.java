/*
 * Shows the details of one vehicle signal: its icon, title, start and end odometer, start and end
 * time, and a description built as a column of text and image views. The signal comes from the
 * launching intent and the vehicle from the session, and both must be set before onCreate reads
 * them. Clicking erase locks back navigation and starts a delete task, and enabledAllDetails
 * undoes that lock. The progress layout is held in a static field, so code outside the instance
 * can reach it, and onDestroy clears it only if it still points at this instance's view.
 */
package com.torlelor.uc.mycar.ui.history;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.backend.task.DeleteVehicleSignalWarningTask;
import com.torlelor.uc.mycar.backend.task.LoadPngImageTask;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.ui.contact.ContactRoadAssistanceActivity;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.Utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Generic history details page.
 */
public class HistoryDetailsActivity extends MycarActivity {
	
	/** Class logger identifier. */
	private static final String TAG = HistoryDetailsActivity.class.getName();
	
	/** relative woth detail solution **/
	private RelativeLayout solution;
	
	/**  relative with description history **/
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
	
	/** solution list **/
	private LinearLayout contentSolution;
	
	/** Progress layout shown while erasing **/
	public static RelativeLayout progressBarErase;
	
	/** text of title second row **/
	private TextView title_row2;
	
	/** text of title row solution **/
	private TextView titleSolution;
	
	/** text of title first row **/
	private TextView title_row1;
	
	/** text of km to last problem **/
	private TextView kmEndDescription;
	
	/** list of km end **/
	private LinearLayout rowEnd;
	
	/** button to contact road **/
	private RelativeLayout contactRoadAssistance;
	
	/** start title**/
	private LinearLayout titleStart;
	
	/** date title **/
	private LinearLayout titleDate;
	
	/** current Vehicle**/
	private MyCarObjBean myCarObj;
	
	/** signal details**/
	private SignalBean signal;
	
	/** Enables or disables return back press. */
	private boolean backPressed = true;
	
	/** Erase button**/
	private RelativeLayout erase;
	
	/** Erase image**/
	private ImageView eraseImage;
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_activity_details);
		
		// The refresh control of the shared layout has no use on this page, so it is hidden but
		// keeps its space.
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

		// The vehicle must already be in the session under this key, because the demo-mode check
		// and the unit check below call it without a null test; if it is absent, the catch block
		// shows the error dialog.
		myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
		signal = (SignalBean) getIntent().getSerializableExtra("HISTORY_DETAIL");
		
		title_row1 = (TextView) findViewById(R.id.title_row1);
		title_row1.setTypeface(fontBold);
		title_row2 = (TextView) findViewById(R.id.title_row2);
		title_row2.setTypeface(fontBold);
		titleDetail = (TextView) findViewById(R.id.title_detail);
		titleDetail.setTypeface(fontLight);
		imageTitle = (ImageView) findViewById(R.id.image_detail);
		kmDescription = (TextView) findViewById(R.id.km_description);
		kmDescription.setTypeface(fontRegular);
		endDescription = (TextView) findViewById(R.id.end_description);
		endDescription.setTypeface(fontRegular);
		kmEndDescription = (TextView) findViewById(R.id.km_end_description);
		kmEndDescription.setTypeface(fontRegular);
		startDescription = (TextView) findViewById(R.id.start_description);
		startDescription.setTypeface(fontRegular);
		titleSolution = (TextView) findViewById(R.id.title_solution);
		titleSolution.setTypeface(fontBold);
		contentSolution = (LinearLayout) findViewById(R.id.content_solution);
		line = (RelativeLayout) findViewById(R.id.line_separator);
		// The static field is overwritten by each new instance, so it always points to the layout
		// of the most recently created details page.
		progressBarErase = (RelativeLayout) findViewById(R.id.request_handler_layout_details);
		erase = (RelativeLayout) findViewById(R.id.erase);
		eraseImage = (ImageView) findViewById(R.id.erase_image);
		rowEnd = (LinearLayout) findViewById(R.id.row2);
		contactRoadAssistance = (RelativeLayout) findViewById(R.id.contact_road_assistance);
		titleStart = (LinearLayout) findViewById(R.id.historydetail_start);
		titleDate = (LinearLayout) findViewById(R.id.historydetail_date);
		
		// Any exception from here to the end, such as a missing signal, a missing lum or a bad
		// description, is caught below, which shows the generic error dialog and reports a failed
		// removal as the result.
		try {
			erase.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Back navigation is disabled while the delete task runs; enabledAllDetails
					// turns it on again and hides the progress layout.
					backButton.setEnabled(false);
					backRelative.setEnabled(false);
					backPressed = false;
					progressBarErase.setVisibility(View.VISIBLE);
					new DeleteVehicleSignalWarningTask(HistoryDetailsActivity.this, signal.getSignalId()).execute();
				}
				
			});
			
			contactRoadAssistance.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The result is set before the contact page opens, so whichever activity
					// started this page sees that the user went to contact.
					setResult(Constants.RESULT_GO_TO_CONTACT.intValue());
					Intent intent = new Intent(HistoryDetailsActivity.this, ContactRoadAssistanceActivity.class);						
					startActivity(intent);					
				}
				
			});
			
			title.setTypeface(fontRegular);
			// In demo mode the icon is a raw resource named mycar_ plus the lum image name, found
			// by name and decoded on this thread; otherwise it is downloaded from the lum base
			// URL.
			if(myCarObj.isDemoMode()) {
				String namePackage = getPackageName();
				Log.d(TAG, "demo image: " + "mycar" + "_" + signal.getLum().getImage());
				int idImg = getResources().getIdentifier(namePackage + ":raw/" + "mycar" + "_" + signal.getLum().getImage(),null,null);
				Bitmap bit = BitmapFactory.decodeResource(this.getResources(), idImg);
				imageTitle.setImageBitmap(bit);
			}
			else
				if(signal != null && signal.getLum() != null){
					Log.d(TAG, "populateElementToScrollView LoadPngImageTask: " + signal.getLum().getImgBaseURL() + "/" + signal.getLum().getImage().replace(".svg", ".png"));
					// The URL is the base URL, a slash, and the image name with .svg replaced by
					// .png, so a lum image named x.svg is fetched as x.png.
					new LoadPngImageTask(HistoryDetailsActivity.this, signal.getLum().getImgBaseURL() + "/" + signal.getLum().getImage().replace(".svg", ".png"), imageTitle).execute();
				}
				else
					Log.d(TAG,"Lum is null");
			
			// The formatter follows the device locale, so grouping and decimal separators change
			// with the user's language.
			NumberFormat numFormat = NumberFormat.getInstance(Locale.getDefault());
			
			// If the lum or its title is missing, the title falls back to the localized "not
			// available" string.
			titleDetail.setText(signal.getLum() != null && signal.getLum().getTitle() != null ? signal.getLum().getTitle() : getResources().getString(R.string.mycar_not_available));
			// The end km is where the warning went off; an active one has none (its row is hidden).
			Integer endOdometer = signal.getOffOdometer() != null ? signal.getOffOdometer() : signal.getOdometer();
			// 0 means kilometres, anything else miles
			if(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0) {
				kmDescription.setText(numFormat.format(signal.getOdometer()) + getResources().getString(R.string.mycar_km));
				kmEndDescription.setText(numFormat.format(endOdometer) + getResources().getString(R.string.mycar_km));
			}
			else {
				// Kilometres are turned into miles by multiplying by 0.621, and the result is a
				// double. NumberFormat keeps up to three fraction digits, so 1234 km is shown as
				// 766.314 followed by the miles suffix.
				kmDescription.setText(numFormat.format(signal.getOdometer().intValue() * 0.621) + getResources().getString(R.string.mycar_mi));
				kmEndDescription.setText(numFormat.format(endOdometer.intValue() * 0.621) + getResources().getString(R.string.mycar_mi));
			}
			// With no start timestamp, both the start header and the date header are hidden, not
			// left empty.
			if (signal.getTimestamp() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy - HH:mm", Locale.getDefault());
				Date date1 = Utils.fromTimestampStringToDate(signal.getTimestamp());
				startDescription.setText(sdf.format(date1));
			}
			else {
				titleStart.setVisibility(View.GONE);
				titleDate.setVisibility(View.GONE);
			}
			// Telltale signals get the solvable layout, with an end time, erase control and inline
			// images. Any other type only shows its plain description.
			if(signal.getType().equalsIgnoreCase("TELLTALE")) {
				title.setText(R.string.mycar_title_historyDetailPage3);
				if (signal.getOffTimestamp() != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy - HH:mm", Locale.getDefault());
					Date date2 = Utils.fromTimestampStringToDate(signal.getOffTimestamp());
					endDescription.setText(sdf.format(date2));
					// Erasing is allowed only for a warning that has gone off. An active one keeps
					// erase disabled and its end row is marked unsolved with a highlight colour.
					erase.setEnabled(true);
				}
				else {
					rowEnd.setBackgroundColor(getResources().getColor(R.color.mycar_telltail_unsolved));
					title_row2.setText(getResources().getString(R.string.mycar_unsolved));
					kmEndDescription.setVisibility(View.INVISIBLE);
					erase.setEnabled(false);
					eraseImage.setImageResource(R.drawable.mycar_erase_button_disabled);
				}
				
				// Demo mode overrides the check above and always disables and dims erase, even for
				// a warning that has gone off.
				if (myCarObj != null && myCarObj.isDemoMode()) {
					erase.setEnabled(false);
					erase.setAlpha(0.7F);
				}

				// Split the description at each image placeholder and insert the related image
				TextView textViewSign;
				ImageView imageView;
				int index = 0;
				int lastIndex = 0;
				// Each entry in the image list pairs, in order, with one [IMAGE_VIEW] placeholder
				// in the description.
				List<String> imageList = signal.getLum().getImagesDescription();
				String desc = signal.getLum().getDescription();
				if(imageList != null) {
					for (int y = 0; y < imageList.size() ; y++) {
						textViewSign = new TextView(this);
						textViewSign.setTypeface(fontRegular);
						// The search always starts from the front, because each placeholder found
						// is removed from desc below. A listed image with no matching placeholder
						// gives -1 here, and substring then throws into the catch block.
						index = desc.indexOf("[IMAGE_VIEW]");
						textViewSign.setText(desc.substring(lastIndex, index));
						textViewSign.setTextColor(getResources().getColor(R.color.mycar_black));
						textViewSign.setTextSize(14);
						// Example: "A[IMAGE_VIEW]B[IMAGE_VIEW]C" with two images. The first pass
						// shows "A" and leaves "AB[IMAGE_VIEW]C" with lastIndex 1. The second pass
						// shows "B" and leaves "ABC" with lastIndex 2. The final view then shows
						// "C".
						desc = desc.substring(0, index) + desc.substring(index + "[IMAGE_VIEW]".length());
						lastIndex = index;
						imageView = new ImageView(HistoryDetailsActivity.this);
						String imageURL = signal.getLum().getImgBaseURL() + "/" + signal.getLum().getImagesDescription().get(y);
						// Each inline image is loaded by its own task, which is given the new
						// ImageView as its target.
						new LoadPngImageTask(HistoryDetailsActivity.this, imageURL, imageView).execute();
						contentSolution.addView(textViewSign);
						contentSolution.addView(imageView);
					}
				}
				textViewSign = new TextView(this);
				textViewSign.setTypeface(fontRegular);				
				// The text after the last placeholder is always added, and the whole description
				// is added when there are no images.
				textViewSign.setText(desc != null ? desc.substring(lastIndex, desc.length()) : getResources().getString(R.string.mycar_not_available));
				textViewSign.setTextColor(getResources().getColor(R.color.mycar_black));
				textViewSign.setTextSize(14);				
				contentSolution.addView(textViewSign);
			}
			else {
				title.setText(R.string.mycar_title_historyDetailPage2);
				solution = (RelativeLayout) findViewById(R.id.solution);
				TextView textViewSign = new TextView(this);
				textViewSign.setTypeface(fontRegular);
				textViewSign.setText(signal.getLum().getDescription());
				textViewSign.setTextColor(getResources().getColor(R.color.mycar_white));
				textViewSign.setTextSize(14);
				contentSolution.addView(textViewSign);
			}
		}
		catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			Log.e(TAG, e.getMessage());
			this.viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0L, null).show();
			setResult(Constants.RESULT_REMOVE_SIGNAL_KO.intValue());
		}
	}

	@Override
	public void onBackPressed(){
		// While a delete is running, backPressed is false and the system back key does nothing.
		if (backPressed) 
			super.onBackPressed();
	}

	/**
	 * Enable all details buttons after erasing.
	 */
	public void enabledAllDetails() {
		backPressed = true;
		backButton.setEnabled(true);
		backRelative.setEnabled(true);
		if (progressBarErase != null)
			progressBarErase.setVisibility(View.INVISIBLE);
	}

	/** {@inheritDoc} */
	@Override
	protected void onDestroy() {
		// The field is cleared only if it still holds this instance's view, so a newer details
		// page that reassigned it keeps its reference.
		if (progressBarErase == findViewById(R.id.request_handler_layout_details))
			progressBarErase = null;
		super.onDestroy();
	}
}

/*
 * Shows the summary of a finished parking session: its start and end time, the amount charged, and
 * a map marker at the parking spot. All of this comes from the launching intent. onCreate fills
 * the text views and forwards lifecycle calls to the embedded MapView, whose getMapAsync later
 * calls onMapReady with the stored lat and lon. Every exit path shown (the home control,
 * backButton and the system back key) goes through goBackHome.
 */
package com.torlelor.uc.telepasspay.parkingpayment.parkingreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.trip.map.MapUtils;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.telepasspay.home.TelepassHomeActivity;
import com.torlelor.uc.telepasspay.parkingpayment.data.endparking.EndParkingResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.Locale;

public class ParkingReportActivity extends GenericFragment implements OnMapReadyCallback {
	private static final String TAG = ParkingReportActivity.class.getName();
	private double lat;
	private double lon;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"[onCreate]");
		setContentView(R.layout.telepass_parking_report_screen);
		setTitle(R.string.TLP_19_01);
		TextView price = (TextView) findViewById(R.id.telepass_parking_progress_price);
		Intent intent = getIntent();

		// endParkingData carries the end time and the amount. The start time arrives separately,
		// as epoch milliseconds in endParkingStartDate. A missing lat, lon or start time defaults
		// to 0.
		EndParkingResponse dataJSON = intent.getParcelableExtra("endParkingData");
		this.lat = intent.getDoubleExtra("lat",0);
		this.lon = intent.getDoubleExtra("lon", 0);
		Date startTime = new Date(intent.getLongExtra("endParkingStartDate",0));
		Date endTime = new Date(dataJSON.getData().getEndTime());

		TextView startString = (TextView) findViewById(R.id.telepass_parking_progress_start);
		// Time and date are wrapped in <b> tags before the string goes to convertToHTML, so a
		// start at 14:05 is rendered as a bold '14:05' inside the localized sentence.
		String txtParkingStart = String.format(Locale.getDefault(), getString(R.string.TLP_19_03), "<b>"+ MyJourneyUtil.dateToString(startTime, "HH:mm") +"</b>", "<b>"+ MyJourneyUtil.dateToString(startTime, "dd/MM/yyyy")+"</b>");
    	MyJourneyUtil.convertToHTML(txtParkingStart, startString);

		TextView endString = (TextView) findViewById(R.id.telepass_parking_progress_end);
		String txtParkingEnd = String.format(Locale.getDefault(), getString(R.string.TLP_19_04), "<b>"+ MyJourneyUtil.dateToString(endTime, "HH:mm") +"</b>", "<b>" +MyJourneyUtil.dateToString(endTime, "dd/MM/yyyy")+"</b>");
		MyJourneyUtil.convertToHTML(txtParkingEnd, endString);

		// The amount arrives in cents, so dividing by 100f gives the euro value; for example, 250
		// becomes 2.5.
		float priceTmp = dataJSON.getData().getCurrentAmount() / 100f;

		// %.2f always prints two decimals, and replacing every '.' with ',' forces a comma
		// separator even where the locale would use a dot, so 2.5 becomes '2,50 €'.
		price.setText(String.format(MyJourneyUtil.getCurrentLocale(MyJourneyUtil.getConfigurationLocale(getResources().getConfiguration())), "%.2f \u20ac", priceTmp).replace(".",","));

		//MAP
		mapView = (MapView)findViewById(R.id.telepass_parking_report_map_view);
		// The MapView needs onCreate forwarded before use. onResume is called right away so the
		// map starts drawing, and the lifecycle overrides below keep forwarding later events.
		mapView.onCreate(savedInstanceState);
		mapView.onResume();
		// A failed initialize is only logged; the screen still loads and getMapAsync is still
		// requested.
		try {
			MapsInitializer.initialize(this.getApplicationContext());
		} catch (Exception ex) {
			String logMessage = "[onCreate] Can not initialize map: ";
			Log.e(TAG, logMessage+ex);
		}

		mapView.getMapAsync(this);

		findViewById(R.id.telepass_parking_report_go_back_home).setOnClickListener(new View.OnClickListener(){
			@Override
            public void onClick(View v) {
				goBackHome();
            }
        });
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				goBackHome();
            }
        });
	}

	@Override
	public void onBackPressed() {
		goBackHome();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		Log.d(TAG,"[onMapReady]");
		UiSettings settings = map.getUiSettings();
		settings.setMapToolbarEnabled(false);

		LatLng currentPoint = new LatLng(lat, lon);
		MapUtils.addMarker(currentPoint, R.drawable.telepass_parking_marke_icon, this, map);
		// Zoom 16 gives a close street view centered on the parking marker.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPoint, 16));
	}

	private void goBackHome(){
		Log.d(TAG,"[goBackHome]");
		Intent intent = new Intent();
		// With CLEAR_TOP plus SINGLE_TOP, if the home activity is already in the task, everything
		// above it is removed and the existing instance receives the intent instead of a new one
		// being created. finish() closes this screen in either case.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, TelepassHomeActivity.class);
		startActivity(intent);
		finish();
	}
}

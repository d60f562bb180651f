/*
 * Shows the parked car and the user on a map, with the distance between them, a button for
 * directions and a parking-order entry point. onViewCreated passes creation to the MapView and
 * asks for the map. onMapReady stores the map and calls initializeMapWithCarPosition, which clears
 * old markers, fetches the car's last position, places the car pin and then starts GPS and network
 * updates. Each location fix moves the user pin and refreshes the distance. The parking button
 * fetches orders and then either opens the zone screen or shows an ongoing order whose progress
 * bar a one-second handler loop advances.
 */
package com.torlelor.gflibrary.remotemanagement.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.gfmodels.VehiclePosition;
import com.torlelor.common.interfaces.RetrieveMyCarLastPositionListener;
import com.torlelor.common.network.executors.RetrieveMyCarLastPositionExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.networking.BaseTelepassRequestExecutor;
import com.torlelor.common.telepass.util.UserPositionData;
import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.MapUtils;
import com.torlelor.common.util.Utils;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.interfaces.RemoteManagementInterface;
import com.torlelor.gflibrary.remotemanagement.models.telepass.parkingorders.Datum;
import com.torlelor.gflibrary.remotemanagement.models.telepass.parkingorders.ParkingOrderResponse;
import com.torlelor.gflibrary.utils.ErrorHandler;
import com.torlelor.gflibrary.utils.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.Locale;

public class FindMyCarFragment extends Fragment implements OnMapReadyCallback
{
	private static final String TAG = "FindMyCarFragment";
	/**
	 * Request code checked in onRequestPermissionsResult to tell this fragment's location prompt
	 * apart from other permission results.
	 */
	private static final int LOCATION_PERMISSION_GRANT_REQUEST = 1002;

	@BindView(R.id.my_car_map_view)
	protected MapView mapView;

    @BindView(R.id.car_distance_value)
    protected UCLTextView carDistance;

    @BindView(R.id.launch_direction_map_button)
    protected UCLButton launchDirectionMapButton;

	/**
	 * Set only in onMapReady, and location listeners are registered only after that, so the marker
	 * code can use it without a null check.
	 */
	private GoogleMap carGoogleMap;
	private Marker carMarker;
	private Marker userMarker;
	/**
	 * Last user fix and the car position; both must be non-null before a distance is shown or
	 * directions can be opened.
	 */
	private Location userLocation;
	private Location carLocation;
	private UCProgressDialog dialog;

	@BindView(R.id.telepass_parking_notinprogress)
	protected ImageView telepassParking;

	@BindView(R.id.map_loading_progress)
	protected ContentLoadingProgressBar progressBar;

	@BindView(R.id.progressBar3)
	protected ProgressBar progressbar;

	private LocationManager mLocationManager;

	/**
	 * Start time and length of the ongoing parking order in milliseconds, read by
	 * updateParkingProgressBar on each tick.
	 */
	private long mParkingDateDifference;
	private long mParkingDateStartTime;

	/**
	 * zoomExecuted limits zooming to the first user fix after each reload; popupShown lets only
	 * one error dialog appear until onResume or a refresh broadcast resets it.
	 */
	private boolean zoomExecuted;
	private boolean popupShown;

	/**
	 * Last fetched car position, also handed to the parking zone screen.
	 */
	private VehiclePosition mVP ;

	public static FindMyCarFragment newInstance()
	{
		return new FindMyCarFragment();
	}

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		carGoogleMap = googleMap;
		MapsInitializer.initialize(getActivity());
		initializeMapWithCarPosition();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Every requested permission must be granted; a single denial returns without registering
		// for location updates.
		if (requestCode == LOCATION_PERMISSION_GRANT_REQUEST && grantResults.length > 0) {
			for (int grantResult : grantResults)
				if (grantResult != PackageManager.PERMISSION_GRANTED)
					return;

			requestLocationUpdatesIfPermitted();
		}
	}


	/**
	 * Network fixes only move the user pin, whereas GPS fixes below also store the position in
	 * UserPositionData, which the parking button reads.
	 */
	private final LocationListener networkLocationListener = new LocationListener()
	{

		@Override
		public void onStatusChanged(String s, int i, Bundle bundle) {}

		@Override
		public void onProviderEnabled(String s) {}

		@Override
		public void onProviderDisabled(String s) {}

		@Override
		public void onLocationChanged(Location location)
		{
			userLocation = location;
			initBlueMarker(location);
		}
	};


	private final LocationListener gpsLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			initBlueMarker(location);

			UserPositionData.getInstance().setUserPosition(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.find_my_car_fragment_layout, container, false);
		ButterKnife.bind(this,view);
		return view;
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

		bindMapView(savedInstanceState);

		// Created here, before onResume registers it, so onResume and onPause register and
		// unregister the same instance.
		findMyCarRefreshReceiver = new FindMyCarRefreshReceiver();
	}

	/**
	 * Handles the local "onFindMyCarRefresh" broadcast while resumed: reloads the car position and
	 * clears popupShown so a new error can be shown.
	 */
	private class FindMyCarRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			popupShown = false;
			initializeMapWithCarPosition();
		}
	}

	FindMyCarRefreshReceiver findMyCarRefreshReceiver;

	@Override
	public void onResume()
	{
		super.onResume();

		popupShown = false;

		mapView.onResume();
		// The manager exists only after permission was granted once, so updates removed in onPause
		// come back here without a new prompt.
		if (mLocationManager != null)
			requestLocationUpdatesIfPermitted();

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(findMyCarRefreshReceiver, new IntentFilter("onFindMyCarRefresh"));

		initTelepass();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mapView.onPause();

		if (mLocationManager != null)
		{
			// Stops both providers while paused; onResume registers them again.
			mLocationManager.removeUpdates(networkLocationListener);
			mLocationManager.removeUpdates(gpsLocationListener);
		}

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(findMyCarRefreshReceiver);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops the parking progress loop so it no longer posts work to a destroyed fragment.
		handler.removeCallbacks(updateParkingProgressRunnable);
		mapView.onDestroy();
        parkingOrderResponseBaseEventListener = null;
	}


	/**
	 * Decodes the given drawable and scales it to 35 by 50 via Util.getDip, so both pins get the
	 * same size.
	 */
	private Bitmap getBitmapMarker(int parkingLevel)
	{
		Bitmap original = BitmapFactory.decodeResource(getResources(), parkingLevel);
		return Bitmap.createScaledBitmap(original, Util.getDip(this.getContext(), 35),
				Util.getDip(this.getContext(), 50), true);
	}

	private void initBlueMarker(final Location userPositionFromNetwork)
	{
		// Fixes that arrive while the fragment is being removed or has no activity are skipped,
		// since the views and map calls below need an attached fragment.
		if(!isRemoving() && !isDetached() && getActivity() != null) {
            launchDirectionMapButton.setEnabled(true);

            userLocation = userPositionFromNetwork;

            LatLng userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            if (userMarker == null) {
                userMarker = carGoogleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(getBitmapMarker(R.drawable.user_position_pin)))
                        .position(userLatLng)
                        .flat(false));
            } else {
                userMarker.setPosition(userLatLng);
            }

            // Zooms to fit both pins only on the first fix after a reload, so later fixes don't
            // keep moving the camera.
            if (!zoomExecuted) {
                MapUtils.zoomMapAndAdjustSizeAndDistance(userMarker, carMarker, carGoogleMap, getContext());
                zoomExecuted = true;
            }
            updateUserToCarDistance();
        }else{
		    com.torlelor.common.logs.Log.w(TAG, "skipping initBlueMarker since fragment " + (isRemoving() ? "is going to be removed" : "is currently detached"));
		}
	}

	private void initTelepass() {
		boolean telepassPayEnabled;

		try {
			// Any exception along this lookup chain counts as disabled and hides the button.
			telepassPayEnabled = !TextUtils.isEmpty(CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject().getTelepassToken());
		} catch (Exception e) {
			com.torlelor.common.logs.Log.e(TAG, e.getMessage());
			telepassPayEnabled = false;
		}

		telepassParking.setVisibility(telepassPayEnabled ? View.VISIBLE : View.GONE);
		telepassParking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				double userCurrentLongitude = UserPositionData.getInstance().getUserPosition().getLongitude();
				double userCurrentLatitude = UserPositionData.getInstance().getUserPosition().getLatitude();

				// A coordinate of exactly zero counts as no position, so the click does nothing.
				if (userCurrentLongitude != 0d && userCurrentLatitude != 0d) {
					progressBar.show();
					initializeParking();
				}
			}
		});
	}

	private void initializeMapWithCarPosition()
	{
		// Clears listeners, pins and the zoom flag so the reload starts from nothing; the
		// direction button stays disabled until a user fix arrives.
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(networkLocationListener);
			mLocationManager.removeUpdates(gpsLocationListener);
		}

		if(userMarker != null)
		{
			userMarker.remove();
			userLocation = null;
			userMarker = null;
		}

		if(carMarker != null)
		{
			carMarker.remove();
            mVP = null;
			carMarker = null;
		}

		zoomExecuted = false;
		launchDirectionMapButton.setEnabled(false);

		RetrieveMyCarLastPositionExecutor executor = new RetrieveMyCarLastPositionExecutor(getActivity());
		executor.setRetrieveMyCarLastEventListener(new RetrieveMyCarLastPositionListener()
		{
			@Override
			public void onMyCarLastPositionRetrieved(final VehiclePosition vp)
			{
				// The answer may come after the activity started finishing; then nothing is
				// touched.
				if(getActivity() != null && !getActivity().isFinishing())
				{
					progressBar.hide();

					if(vp != null && getActivity() != null)
					{
						mVP = vp;
						carLocation = new Location("");
						carLocation.setLatitude(vp.getLatitude());
						carLocation.setLongitude(vp.getLongitude());
						carLocation.setAltitude(vp.getAltitude());
                        ((RemoteManagementInterface) getActivity()).setLocationUpdate(vp);

						initCarMarker();

						// Until a GPS fix overwrites it, UserPositionData holds the car's
						// coordinates, which the parking button checks.
						Location vlocation = new Location("");
						vlocation.setLatitude(vp.getLatitude());
						vlocation.setLongitude(vp.getLongitude());

						UserPositionData.getInstance().setUserPosition(vlocation);
					}
					// Location updates start only after the car answer, so the first user fix can
					// zoom to include the car pin.
					requestLocationUpdatesIfPermitted();

					// Show the rate popup once the camera settles
					if (isVisible()) {
                        // Each time the camera stops moving, the rate popup is requested on a
                        // background thread.
                        carGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                            @Override
                            public void onCameraIdle() {
                                AsyncTask.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        new UC_ViewUtils(getContext()).showRatePopup();
                                    }
                                });
                            }
                        });
					}
				}
			}

			@Override
			public void onRetrieveLastPositionFailed(int errorCode)
			{
				if(getActivity() != null && !getActivity().isFinishing()) {
					progressBar.hide();
					showErrorMessage(errorCode);
				}
			}
		});
		executor.run();
		progressBar.show();
	}

	/**
	 * Binds the map view non-lifecycle related fields
	 *
	 * @param savedInstanceState the saved instance state to initialize the map
	 */
	private void bindMapView(Bundle savedInstanceState)
	{
		// onCreate must reach the MapView before getMapAsync; the map later arrives in onMapReady.
		mapView.onCreate(savedInstanceState);
		if(mapView != null)
		{
			mapView.getMapAsync(this);
		}
	}

	// TELEPASS METHODS

	private BaseEventListener<ParkingOrderResponse> parkingOrderResponseBaseEventListener = new BaseEventListener<ParkingOrderResponse>()
	{
		@Override
		public void onSuccess(ParkingOrderResponse response)
		{
			progressBar.hide();

			Log.i(TAG, "[parkingOrderResponseBaseEventListener - onSuccess] response: " + response);

			if(getContext() != null)
			{
				// No order, or a first order flagged "T", opens the parking zone screen instead.
				if (Utils.isNullOrEmpty(response.getData())) {
					navigateToParkingZones(mVP);
				} else {
					Datum datum = response.getData().get(0);
					if(datum.getTerminationFlag().equals("T"))
					{
						navigateToParkingZones(mVP);
						return;
					}
					long milliseconds = new java.util.Date().getTime();
					// Example: start 1,000,000, end 4,600,000 and now 1,900,000 give
					// 900,000*100/3,600,000 = 25, so the bar starts at 25 and the loop posted next
					// advances it each second.
					long total = datum.getEndTime() - datum.getStartTime();
					mParkingDateStartTime = datum.getStartTime();
					mParkingDateDifference = datum.getEndTime() - mParkingDateStartTime;
					long progressMilliseconds = milliseconds - datum.getStartTime();
					progressbar.setProgress((int)((progressMilliseconds*100)/total));
					handler.postDelayed(updateParkingProgressRunnable, 0);
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setComponent(new ComponentName("com.torlelor.uc", "com.torlelor.uc.telepasspay.parkingpayment.parkingongoing.ParkingOngoingActivity"));
                    intent.putExtra("parkingOrder", new Gson().toJson(datum));
                    startActivity(intent);
				}
			}
		}

		@Override
		public void onFailed(BaseEventData error)
		{
			progressBar.hide();

			Log.e(TAG, "[parkingOrderResponseBaseEventListener - onFailed] error: " + error);

			// Without a message resource id or a context, the failure is only logged.
			if (error.getResId() != 0 && getContext() != null) {
				DialogHelper.getErrorMessageDialog(getContext(),
						getString(error.getResId()),
						getString(R.string.HMI_TXT_1312_OK), null)
						.show();
			}
		}
	};

	private void initializeParking() {
		BaseTelepassRequestExecutor executor = new BaseTelepassRequestExecutor(getContext());
		// Sends a GET with the parking headers to the parking-orders endpoint; the answer arrives
		// in parkingOrderResponseBaseEventListener.
		new BaseNetworkRequestExecutor.Builder<ParkingOrderResponse>()
				.setMethod(0) // GET
				.setBody(null)
				.setHeaders(executor.getTelepassHeaders())
				.setListener(parkingOrderResponseBaseEventListener)
				.setUrl(EndpointManager.getInstance().getUrl("telepassParkingOrders"))
				.buildJsonRequest(executor);
	}

	private void navigateToParkingZones(final VehiclePosition mVP)
	{
		// A missing position or a zero coordinate means the car location is unknown, so no screen
		// opens.
		if(mVP == null || mVP.getLongitude() == 0. || mVP.getLatitude() == 0.)
		{
			return;
		}
		// For version names containing "dev", the shared car position object is overwritten with
		// fixed coordinates before it is sent.
		if(Utils.getVersionName().contains("dev"))
		{
			mVP.setLongitude(7.680290937415276);
			mVP.setLatitude(45.07698885608914);
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("goback", true);
		intent.putExtra("vehiclePosition", mVP);
		intent.setComponent(new ComponentName("com.torlelor.uc", "com.torlelor.uc.telepasspay.parkingpayment.parkingzone.ZonePageFragment"));
		startActivity(intent);
	}

	// LISTENERS

	@OnClick(R.id.launch_direction_map_button)
	protected void launchDirectionMap()
	{
		// With either position unknown, a dialog appears only when the manager exists and GPS is
		// off; otherwise the click is ignored.
		if(userLocation == null || carLocation == null)
		{
			if(mLocationManager != null && !mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				DialogHelper.getSingleChoiceAlertDialog(getContext(), null, getString(R.string.mycar_gps_not_ebabled),
						getString(R.string.HMI_TXT_1312_OK), null).show();
			}
		}
		else
		{
			// Each coordinate is printed with six decimals in an English locale, so the decimal
			// separator is always a dot.
			String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%1f,%2f&daddr=%3f,%4f",
					userLocation.getLatitude(), userLocation.getLongitude(),
					carLocation.getLatitude(), carLocation.getLongitude()
			);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			startActivity(intent);
		}
	}

	private void requestLocationUpdatesIfPermitted()
	{
		// Permission is requested only when both fine and coarse are missing; either one is enough
		// to register updates.
		if (ActivityCompat.checkSelfPermission(ContextApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(ContextApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
			requestPermissions(permission, LOCATION_PERMISSION_GRANT_REQUEST);
		} else {
			carGoogleMap.setMyLocationEnabled(true);
			mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			// Both providers report at most every 200 ms, with no minimum distance.
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 0, gpsLocationListener);
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, 0, networkLocationListener);
		}
	}

	private void showErrorMessage(int resId)
	{
		// An error dialog shows only while the fragment is visible to the user, and only once
		// until popupShown is reset.
		if(getUserVisibleHint() && !popupShown) {
			popupShown = true;

			Dialog dialog = ErrorHandler.getErrorDialog(getActivity(), resId,null);
			if(dialog != null)
			{
				dialog.show();
			}
		}
	}

	private int updateParkingProgressBar()
	{
		Log.d(TAG, "[updateParkingProgressBar]");
		long milliseconds = new java.util.Date().getTime();
		// Example: 2,700,000 ms elapsed of 3,600,000 gives round(75.0) = 75; the method returns
		// whatever value the bar stored.
		progressbar.setProgress(Math.round(((milliseconds - mParkingDateStartTime) * 100f) / mParkingDateDifference));
		return progressbar.getProgress();
	}

	private void initCarMarker()
	{
		if(mVP != null && carGoogleMap != null)
		{
			LatLng carLatLng = new LatLng(mVP.getLatitude(), mVP.getLongitude());
			if (carMarker == null) {
				carMarker = carGoogleMap.addMarker(new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromBitmap(getBitmapMarker(R.drawable.car_position_pin)))
						.position(carLatLng));
			} else {
				carMarker.setPosition(carLatLng);
			}

			// userMarker may still be null here after a reload and is passed as is.
			MapUtils.zoomMapAndAdjustSizeAndDistance(userMarker, carMarker, carGoogleMap, getContext());

			updateUserToCarDistance();
		}
	}

	private void updateUserToCarDistance() {
		if (userLocation != null && carLocation != null) {
			float distance = userLocation.distanceTo(carLocation);

			carDistance.setText(Utils.getReadableDistanceFormat(distance));
		} else {
			// "--" stands in while either position is unknown.
			carDistance.setText("--");
		}
	}

	/**
	 * Bound to the looper of the thread that creates the fragment; it drives the parking progress
	 * loop.
	 */
	private final Handler handler = new Handler();

	private final Runnable updateParkingProgressRunnable = new Runnable() {
		@Override
		public void run() {
			// Ticks every second after the first post; at 100 or more the loop stops and the
			// parking zone screen opens.
			int percentage = updateParkingProgressBar();
			if(percentage >= 100)
			{
				handler.removeCallbacks(this);
				navigateToParkingZones(mVP);
			}
			else
				handler.postDelayed(this, 1000);

		}
	};
}

/*
 * Base activity that gives subclasses secure preferences, the shared session map, a dialog viewer
 * and location lookup, and records in a static flag whether an instance is in the foreground.
 * onCreate must run before any other method, because it creates the location manager, the
 * listeners and the preferences that the rest of the class uses. A location request registers
 * listeners and returns the best fix known at that moment. A fix that arrives later is stored by
 * the listener and compared on the next request. Per-vehicle settings are copied between the
 * secure preferences and the static fields of OptionsBean, under keys that end with the vehicle's
 * VIN.
 */
package com.torlelor.uc.mycar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.torlelor.common.base.BaseFragmentActivity;
import com.torlelor.common.logs.Log;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.mycar.backend.BackendRequestHandler;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.listener.GPSListener;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.OptionsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Generic class which extends {@link BaseFragmentActivity}
 */
public class GenericActivity extends BaseFragmentActivity {

	private static final String TAG = GenericActivity.class.getName();

	protected SharedPreferences prefs;
	protected SharedPreferences.Editor editor;

	private Map<String, String> activities2state;
	/**
	 * Static, so it is shared by every instance of this class and its subclasses. onResume sets it
	 * true and onPause sets it false, so it reflects the most recent of those calls made by any
	 * instance.
	 */
	static boolean active = false;

	protected LocationManager locationManager;
	private LocationListener locationListener;
	/**
	 * Filled asynchronously by locationListener and null until a fix arrives. getLastKnownLocation
	 * reads it on a later request.
	 */
	private Location newLocation;

	/**
	 * In milliseconds. isBetterLocation accepts a more accurate fix that is older than the current
	 * one by less than this amount.
	 */
	static final int TIME_DIFFERENCE_THRESHOLD = 1000 * 30; // Half a minute

	/**
	 * Indexed by the status argument of onStatusChanged, whose LocationProvider values 0, 1 and 2
	 * match these entries in order.
	 */
	protected final String[] PROVIDER_STATUS = { "Out of Service",
			"Temporarily Unavailable", "Available" };

	private GPSListener listener;

	protected DialogViewer viewer;

	protected HashMap<String, Object> session;

	// Handling connectivity status.
	protected ConnectivityManager connectivityManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		connectivityManager = (ConnectivityManager) this.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// readPreferences and writePreferences fetch prefs again before using it, so these two
		// fields mainly serve subclasses.
		prefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
		editor = prefs.edit();

		HashMap<String, Object> session = SessionBean.getInstance()
				.getSession();
		activities2state = (HashMap<String, String>) session
				.get("ACTIVITY2STATE_MAP");

		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		listener = new GPSListener(locationManager);
		
		viewer = new DialogViewer(this);

		this.session = SessionBean.getInstance().getSession();

		// Logs the first fix, then unregisters itself, so each registration yields at most one
		// stored fix in newLocation.
		locationListener = new LocationListener() {

			@Override
			public void onProviderDisabled(String provider) {
				Log.d(TAG, "Provider " + provider + " has been disabled.");
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.d(TAG, "Provider " + provider + " has been enabled.");
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				Log.d(TAG, "Provider Status Changed: " + provider
						+ ", Status=" + PROVIDER_STATUS[status] + ", Extras="
						+ extras);
			}

			@Override
			public void onLocationChanged(Location location) {
				Log.d(TAG,
						"GPS Location Detected[provider= "
								+ location.getProvider() + ";time= "
								+ location.getTime() + ";latitude= "
								+ location.getLatitude() + ";longitude= "
								+ location.getLongitude() + ";accuracy= "
								+ (location.hasAccuracy() ? location.getAccuracy() : "n.a.") + ";altitude= "
								+ (location.hasAltitude() ? location.getAltitude() : "n.a.") + ";speed= "
								+ (location.hasSpeed() ? location.getSpeed() : "n.a.") + "]");

				locationManager.removeUpdates(this);

				newLocation = location;
			}
		};

	}

	/**
	 * Never returns null. When no fix is known, it builds a passive-provider Location at latitude
	 * 0.0 and longitude 0.0, and callers can only tell that case apart by those coordinates.
	 */
	public Location getLocation() {
		Location result = getLastKnownLocation();

		if (result == null) {
			result = new Location(LocationManager.PASSIVE_PROVIDER);
			result.setLatitude(0.0);
			result.setLongitude(0.0);
		}

		return result;
	}

	/**
	 * getBestProvider with enabledOnly true returns null when no enabled provider fits the
	 * criteria, and callers check for that.
	 */
	protected String getProviderName() {
		Criteria criteria = getCriteria();
		return locationManager.getBestProvider(criteria, true);
	}

	/**
	 * Asks for fine accuracy at medium power, with no speed, altitude, bearing or cost, so
	 * providers are matched on position alone.
	 */
	public static Criteria getCriteria() {
		// Define a criteria to employ location providers.
		// Here we are not interested to get additional info, e.g. altitude,
		// speed, etc.
		Criteria result = new Criteria();
		result.setPowerRequirement(Criteria.POWER_MEDIUM);
		result.setAccuracy(Criteria.ACCURACY_FINE);
		result.setSpeedRequired(false);
		result.setAltitudeRequired(false);
		result.setBearingRequired(false);
		result.setCostAllowed(false);

		return result;
	}

	/**
	 * Returns true only when the candidate has a smaller accuracy radius and is either newer or
	 * older by less than TIME_DIFFERENCE_THRESHOLD. A newer but less accurate fix is rejected.
	 * Example: current fix at 120000 ms, more accurate candidate at 100000 ms: -20000 > -30000, so
	 * true. At 80000 ms, -40000 fails and the method returns false.
	 */
	public static boolean isBetterLocation(Location curLocation, Location location) {
		Log.d(TAG, "isBetterLocation " + curLocation + " " + location);

		if (location == null) {
			return false;
		}

		// A new location is always better than no location
		if (curLocation == null) {
			return true;
		}

		// Check whether the new location fix is newer or older
		boolean isNewer = (location.getTime() > curLocation.getTime());
		boolean isMoreAccurate = (location.getAccuracy() < curLocation.getAccuracy());
		// The new fix is at most TIME_DIFFERENCE_THRESHOLD older than the current one
		boolean isNewerThan30 = (location.getTime() - curLocation.getTime()) > -TIME_DIFFERENCE_THRESHOLD;

		if (isNewer && isMoreAccurate) {
			return true;
		} else if (isMoreAccurate && !isNewer && isNewerThan30) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * The single-update request and the periodic request deliver their fixes asynchronously, so
	 * within this call only the provider's cached last-known fix and a newLocation from an earlier
	 * callback can be compared.
	 */
	private Location getLastKnownLocation() {

		locationManager.requestSingleUpdate(getCriteria(), listener, null); 

		locationManager.getProviders(true);

		String bestProvider = locationManager.getBestProvider(getCriteria(), true);
		// With no enabled provider that matches the criteria, currentLoc starts as null, and only
		// newLocation can supply a result.
		Location currentLoc = bestProvider != null ? locationManager.getLastKnownLocation(bestProvider) : null;

		//
		// start listener geolocator
		//
		String provider = getProviderName();
		if (provider != null) {
			// Updates come at most every 5000 ms and 10 m. onLocationChanged removes them again
			// after the first fix.
			locationManager.requestLocationUpdates(provider, 5000, 10, locationListener);
		}

		// A null newLocation keeps currentLoc. A null currentLoc with a non-null newLocation takes
		// newLocation.
		if (isBetterLocation(currentLoc, newLocation)) {
			currentLoc = newLocation;
		}

		return currentLoc;
	}

	/**
	 * Request the backend to perform a remote call.
	 * The visibility of the progress bar is by default set on true.
	 * @param method the method of the remote API
	 * @param params the parameters of the method
	 */
	public void callApi(String method, Object[] params) {
		callApi(method, params, true);
	}
	
	/**
	 * Request the backend to perform a remote call.
	 * @param method the method of the remote API
	 * @param params the parameters of the method
	 * @param needProgress flag which indicates the visibility of the progress bar 
	 */
	public void callApi(String method, Object[] params, boolean needProgress) {
		// Hands the call to BackendRequestHandler as an activity. Its outcome comes back through
		// onActivityResult with request code Constants.PROGRESS_DIALOG_CODE.
		Intent backend = new Intent(this, BackendRequestHandler.class);
		backend.putExtra("METHOD_NAME", method);
		backend.putExtra("PAREMETERS", params);
		backend.putExtra("VISIBILITY", needProgress);
		startActivityForResult(backend, Constants.PROGRESS_DIALOG_CODE);
	}

	/**
	 * Read persistent data from the secure preferences.
	 * 
	 */
	protected void readPreferences(final MyCarObjBean carBean) {

		prefs = SecurePreferencesHelper.getInstance().getSecurePrefs();

		// Each key is suffixed with "_" and the VIN, so every vehicle keeps its own values.
		// Missing keys yield "" or false. A null carBean leaves OptionsBean untouched.
		if (carBean != null) {

			String vin = carBean.getVin();
			Log.e(TAG, "Constants readPreferences" + "_" + vin);


			OptionsBean.euUsa = prefs.getString(
					"SEEK_EU_USA" + "_" + vin, "");

			OptionsBean.autoPositionSaving = prefs.getString("mycar_auto_position_saving" + "_" + vin, "");
			OptionsBean.manualPositionSaving = prefs.getString("MANUAL_POSITION_SAVING" + "_" + vin, "");

			OptionsBean.positionDateSaving = prefs.getString("POSITION_DATE_SAVING" + "_" + vin, "");
			OptionsBean.positionLatitudeSaving = prefs.getString("POSITION_LATITUDE_SAVING" + "_" + vin, "");
			OptionsBean.positionLongitudeSaving = prefs.getString("POSITION_LONGITUDE_SAVING" + "_" + vin, "");
			OptionsBean.positionAccuracySaving = prefs.getString("POSITION_ACCURACY_SAVING" + "_" + vin, "");
			OptionsBean.isPositionRetrieved = prefs.getBoolean("IS_LOCATION_RETRIEVED" + "_" + vin, false);
			OptionsBean.positionProvider = prefs.getString("POSITION_PROVIDER_SAVING" + "_" + vin, "");
		}
		

	}

	/**
	 * Write the data state to the secure preferences.
	 */
	protected void writePreferences(final MyCarObjBean carBean) {

		prefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
		editor = prefs.edit();
		
		// With a null carBean nothing is put, yet commit still runs. commit writes synchronously
		// before returning.
		if (carBean != null) {

			String vin = carBean.getVin();
			Log.e(TAG, "Constants writePreferences" + "_" + vin);

			editor.putString("SEEK_EU_USA" + "_" + vin, OptionsBean.euUsa);

			editor.putString("mycar_auto_position_saving" + "_"
					+ vin, OptionsBean.autoPositionSaving);
			editor.putString("MANUAL_POSITION_SAVING" + "_" + vin, OptionsBean.manualPositionSaving);

			editor.putString("POSITION_DATE_SAVING" + "_" + vin, OptionsBean.positionDateSaving);
			editor.putString("POSITION_LATITUDE_SAVING" + "_" + vin, OptionsBean.positionLatitudeSaving);
			editor.putString("POSITION_LONGITUDE_SAVING" + "_" + vin, OptionsBean.positionLongitudeSaving);
			editor.putString("POSITION_ACCURACY_SAVING" + "_" + vin, OptionsBean.positionAccuracySaving);
			editor.putBoolean("IS_LOCATION_RETRIEVED" + "_" + vin, OptionsBean.isPositionRetrieved);
			editor.putString("POSITION_PROVIDER_SAVING" + "_"+ vin, OptionsBean.positionProvider);

		}
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		// Both listeners are unregistered so that neither keeps receiving location updates after
		// the activity is destroyed.
		locationManager.removeUpdates(locationListener);
		locationManager.removeUpdates(listener);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		active = false;

	}

	@Override
	protected void onResume() {
		super.onResume();

		active = true;

	}
}

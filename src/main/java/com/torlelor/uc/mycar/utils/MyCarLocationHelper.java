/*
 * Saves where the car was left when it disconnects, per vehicle identifier, using
 * SharedPreferences and the static OptionsBean fields as a shared staging buffer. readPreferences
 * loads one vehicle's stored position fields into OptionsBean, callers change those fields, and
 * writePreferences copies them back under the same key suffix, so reads must come before writes.
 * With autosave set to "YES", the stored position is first cleared and stamped with the
 * disconnection time, then filled from the GPS last known fix or from GPS updates heard for at
 * most 15 seconds. getLocation separately gives a location from any enabled provider and never
 * returns null.
 */
package com.torlelor.uc.mycar.utils;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.torlelor.common.logs.Log;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MyCarLocationHelper {
	
	private static final String TAG = MyCarLocationHelper.class.getName();

	private LocationManager locationManager;
	/**
	 * Replaced with a fresh editor on every writePreferences call, so the editor made in the
	 * constructor is only used by saveAutoPositionOnPreferences.
	 */
	private SharedPreferences.Editor editor;
	
	private SharedPreferences prefs;
	
	/**
	 * Milliseconds that the GPS listener stays registered before it is removed.
	 */
	private static final int MAX_DELAY_TIME_LOCATION = 15000;
	private static final int MIN_ACCURACY = 40;

	/**
	 * Zero means unset; when positive, checkLocation measures a fix's age against this time
	 * instead of the current time.
	 */
	private long pcfDisconnectionTimestamp = 0;
	/**
	 * Holds the most recent fix that saveLocation accepted.
	 */
	private Location location;
	
	
	public MyCarLocationHelper(LocationManager pvLocationManager,SharedPreferences prefs) {
		locationManager = pvLocationManager;
		this.prefs = prefs;
		editor = prefs.edit();
	}

	/**
	 * Turns autosave on only when the key for this vehicle is missing or empty; any value already
	 * stored, including one other than "YES", is left unchanged and OptionsBean is not touched.
	 */
	public void saveAutoPositionOnPreferences(String vinToDisconnected) {
		String autoPosKey = "mycar_auto_position_saving_" + vinToDisconnected;
		if(TextUtils.isEmpty(prefs.getString(autoPosKey, ""))) {
			OptionsBean.autoPositionSaving = "mycar_auto_position_saving_YES";
			editor.putString(autoPosKey, OptionsBean.autoPositionSaving).commit();
			Log.d("FindmyCar;Autosave", autoPosKey + " is not present on preferences, changing find my car's autosave to true");
		}
	}
	
	/**
	 * Vehicle keys come from vinToDisconnected, or from myCarVin when the first is null or empty.
	 * The "after" logs run before any listener callback, so on the listener path they show the
	 * cleared fields, not the fix.
	 */
	public void manageLocationPreferencesOnPcfDisconnected(final String vinToDisconnected, final String myCarVin) {
		Log.d(TAG, "pcfDisconnected");
		readPreferences(vinToDisconnected, myCarVin);
		Log.d(TAG, "autoposition: " + OptionsBean.autoPositionSaving);
		Log.d(TAG, "vin: " + myCarVin);
		Log.d(TAG, "vinToDisconnected: " + vinToDisconnected);
		Log.d(TAG, "positionDateSaving before: " + OptionsBean.positionDateSaving);
		Log.d(TAG, "positionLatitudeSaving before: " + OptionsBean.positionLatitudeSaving);
		Log.d(TAG, "positionLongitudeSaving before: " + OptionsBean.positionLongitudeSaving);
		Log.d(TAG, "positionAccuracySaving before: " + OptionsBean.positionAccuracySaving);
		// REQUEST LOCATION for new position
		if (OptionsBean.autoPositionSaving != null && OptionsBean.autoPositionSaving.length() > 0 &&
				OptionsBean.autoPositionSaving.equals("mycar_auto_position_saving_YES")) {
			Log.d(TAG, "autoposition save begin");
			// The old position is cleared and written back before any fix is requested, so if no
			// fix ever arrives the stored entry keeps the disconnection time with empty
			// coordinates and isPositionRetrieved false.
			OptionsBean.manualPositionSaving = "";
			OptionsBean.positionDateSaving = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault())
					.format(System.currentTimeMillis());
			OptionsBean.positionLatitudeSaving = "";
			OptionsBean.positionLongitudeSaving = "";
			OptionsBean.positionAccuracySaving = "";
			OptionsBean.isPositionRetrieved = false;
			OptionsBean.positionProvider = "";
			writePreferences(vinToDisconnected, myCarVin);
			// May return null; saveLocation then returns false and the listener path is taken.
			Location lastKnownLocation = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (!saveLocation(lastKnownLocation, vinToDisconnected, myCarVin)) {
				// no usable last known location: listen for updates
				LocationListener newlistener = new LocationListener() {

					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
						Log.d(TAG, "location disabled");
					}

					@Override
					public void onLocationChanged(Location location) {
						Log.d(TAG, "location retrieved: " + location);
						// checkLocation accepts any non-null fix, so the first callback saves the
						// position and unregisters this listener.
						if (saveLocation(location, vinToDisconnected, myCarVin)) {
							// remove updates
							locationManager.removeUpdates(this);
						}
					}
				};
				Log.d(TAG, "REQUEST location update");
				// Asks for updates every 200 ms or 2 m; with a null Looper, callbacks are
				// delivered on the calling thread's Looper, and new Handler() below also needs
				// one, so this method must run on a thread that has a Looper.
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 200, 2, newlistener, null);
				Handler f_hLocationRequest;
				f_hLocationRequest = new Handler();
				// Stops listening after 15000 ms whether or not a fix was saved.
				f_hLocationRequest.postDelayed(new Runnable() {

					@Override
					public void run() {
						locationManager.removeUpdates(newlistener);
					}
				}, MAX_DELAY_TIME_LOCATION);
			}
		}
		Log.d(TAG, "positionDateSaving after: " + OptionsBean.positionDateSaving);
		Log.d(TAG, "positionLatitudeSaving after: " + OptionsBean.positionLatitudeSaving);
		Log.d(TAG, "positionLongitudeSaving after: " + OptionsBean.positionLongitudeSaving);
		Log.d(TAG, "positionAccuracySaving after: " + OptionsBean.positionAccuracySaving);
	}
	
	/**
	 * Fills OptionsBean from the keys of vin, or of mcVin when vin is null or empty. If both are
	 * empty or prefs is null, OptionsBean keeps whatever values it held before, possibly those of
	 * another vehicle.
	 */
	private void readPreferences(String vin, String mcVin) {
		if (!TextUtils.isEmpty(mcVin)) {
			Log.d(TAG, "Constants readPreferences_" + mcVin);
		} else {
			Log.d(TAG, "Constants readPreferences MYCAR OBJ IS NULL - ALERT");
		}
		Log.d(TAG, "Constants readPreferences vinToDisconnected_" + vin);
		if (prefs != null) {
			if (vin != null && vin.length() > 0) {
				// vin to disconnected is present
				OptionsBean.euUsa = prefs.getString("SEEK_EU_USA_" + vin, "");
				OptionsBean.autoPositionSaving = prefs.getString("mycar_auto_position_saving_" + vin, "");
				OptionsBean.manualPositionSaving = prefs.getString("MANUAL_POSITION_SAVING_"+vin,"");
				OptionsBean.positionDateSaving = prefs.getString("POSITION_DATE_SAVING_" + vin, "");
				OptionsBean.positionLatitudeSaving = prefs.getString("POSITION_LATITUDE_SAVING_" + vin, "");
				OptionsBean.positionLongitudeSaving = prefs.getString("POSITION_LONGITUDE_SAVING_" + vin, "");
				OptionsBean.positionAccuracySaving = prefs.getString("POSITION_ACCURACY_SAVING_"+vin, "");
				OptionsBean.isPositionRetrieved = prefs.getBoolean("IS_LOCATION_RETRIEVED_"+vin, false);
				OptionsBean.positionProvider = prefs.getString("POSITION_PROVIDER_SAVING_" + vin, "");
			} else {
				// fall back to the car's vin
				if (!TextUtils.isEmpty(mcVin)) {
					OptionsBean.euUsa = prefs.getString("SEEK_EU_USA_"
							+ mcVin, "");
					OptionsBean.autoPositionSaving = prefs.getString(
							"mycar_auto_position_saving_" + mcVin, "");
					OptionsBean.manualPositionSaving = prefs.getString("MANUAL_POSITION_SAVING_" + mcVin, "");
					OptionsBean.positionDateSaving = prefs.getString(
							"POSITION_DATE_SAVING_" + mcVin, "");
					OptionsBean.positionLatitudeSaving = prefs.getString(
							"POSITION_LATITUDE_SAVING_" + mcVin, "");
					OptionsBean.positionLongitudeSaving = prefs.getString(
							"POSITION_LONGITUDE_SAVING_" + mcVin, "");
					OptionsBean.positionAccuracySaving = prefs.getString("POSITION_ACCURACY_SAVING_" + mcVin, "");
					OptionsBean.isPositionRetrieved = prefs.getBoolean("IS_LOCATION_RETRIEVED_" + mcVin, false);
					OptionsBean.positionProvider = prefs.getString("POSITION_PROVIDER_SAVING_" + mcVin, "");
				} else {
					Log.d(TAG, "Constants readPreferences MYCAR OBJ IS NULL - ALERT");
				}
			}
		} else {
			Log.d(TAG, "readPreferences: prefs IS NULL! OptionsBean not updated");
		}
	}
	
	/**
	 * Returns true and persists the fix when checkLocation accepts it; on false nothing in
	 * OptionsBean or the preferences changes.
	 */
	private boolean saveLocation(Location location, String vin, String mcVin) {
		Log.d(TAG, "check location: " + location);
		if (checkLocation(location)) {
			this.location = location;
			Log.d(TAG, "location accurate: " + location);
			// location accurate
			OptionsBean.manualPositionSaving = "MANUAL_POSITION_SAVING";
			// Stamps the time of saving rather than the fix's own time, as day/month/year -
			// hour:minute on a 24-hour clock in the default locale.
			OptionsBean.positionDateSaving = new SimpleDateFormat(
					"dd/MM/yyyy - HH:mm", Locale.getDefault())
					.format(System.currentTimeMillis());
			OptionsBean.positionLatitudeSaving = String
					.valueOf(location.getLatitude());
			OptionsBean.positionLongitudeSaving = String
					.valueOf(location.getLongitude());
			OptionsBean.positionAccuracySaving = String
					.valueOf(location.getAccuracy());
			OptionsBean.isPositionRetrieved = true;
			OptionsBean.positionProvider = location.getProvider();
			writePreferences(vin, mcVin);
			return true;
		} else {
			Log.d(TAG, "location not accurate: " + location);
			return false;
		}
	}
	
	/**
	 * Writes the same nine keys that readPreferences reads, using the same preference for
	 * vinToDisconnected over mcVin. When both are empty nothing is put, but commit still runs.
	 */
	private void writePreferences(final String vinToDisconnected,
			final String mcVin) {
		if (!TextUtils.isEmpty(mcVin)) {
			Log.d(TAG, "Constants writePreferences_" + mcVin);
		} else {
			Log.e(TAG, "Constants writePreferences MYCAR OBJ IS NULL - ALERT");
		}
		Log.e(TAG, "Constants writePreferences vinToDisconnected_" + vinToDisconnected);
		editor = prefs.edit();
		if (vinToDisconnected != null && vinToDisconnected.length() > 0) {
			editor.putString("SEEK_EU_USA_" + vinToDisconnected, OptionsBean.euUsa);
			editor.putString("mycar_auto_position_saving_" + vinToDisconnected, OptionsBean.autoPositionSaving);
			editor.putString("MANUAL_POSITION_SAVING_" + vinToDisconnected, OptionsBean.manualPositionSaving);
			editor.putString("POSITION_DATE_SAVING_" + vinToDisconnected,  OptionsBean.positionDateSaving);
			editor.putString("POSITION_LATITUDE_SAVING_" + vinToDisconnected, OptionsBean.positionLatitudeSaving);
			editor.putString("POSITION_LONGITUDE_SAVING_" + vinToDisconnected, OptionsBean.positionLongitudeSaving);
			editor.putString("POSITION_ACCURACY_SAVING_" + vinToDisconnected, OptionsBean.positionAccuracySaving);
			editor.putBoolean("IS_LOCATION_RETRIEVED_" + vinToDisconnected, OptionsBean.isPositionRetrieved);
			editor.putString("POSITION_PROVIDER_SAVING_" + vinToDisconnected, OptionsBean.positionProvider);
		} else {
			// fall back to the car's vin
			if (!TextUtils.isEmpty(mcVin)) {
				editor.putString("SEEK_EU_USA_" + mcVin, OptionsBean.euUsa);
				editor.putString("mycar_auto_position_saving_" + mcVin, OptionsBean.autoPositionSaving);
				editor.putString("MANUAL_POSITION_SAVING_" + mcVin, OptionsBean.manualPositionSaving);
				editor.putString("POSITION_DATE_SAVING_" + mcVin, OptionsBean.positionDateSaving);
				editor.putString("POSITION_LATITUDE_SAVING_" + mcVin, OptionsBean.positionLatitudeSaving);
				editor.putString("POSITION_LONGITUDE_SAVING_" + mcVin, OptionsBean.positionLongitudeSaving);
				editor.putString("POSITION_ACCURACY_SAVING_" + mcVin, OptionsBean.positionAccuracySaving);
				editor.putBoolean("IS_LOCATION_RETRIEVED_" + mcVin,OptionsBean.isPositionRetrieved);
				editor.putString("POSITION_PROVIDER_SAVING_" + mcVin, OptionsBean.positionProvider);
			} else {
				Log.e(TAG, "Constants writePreferences MYCAR OBJ IS NULL - ALERT");
			}
		}
		// commit writes synchronously and its success result is ignored.
		editor.commit();
	}
	
	/**
	 * Only a null check decides the result; the age of the fix is logged and never compared. For
	 * example, a disconnection timestamp of 1,000,000 and a fix time of 990,000 log a difference
	 * of 10,000 ms and the fix is still accepted.
	 */
	private boolean checkLocation(Location location) {
		long systemTime = System.currentTimeMillis();
		if (pcfDisconnectionTimestamp > 0) {
			systemTime = pcfDisconnectionTimestamp;
		}
		Log.d(TAG, "check location: " + location);
		if (location != null) {
			long locationTime = location.getTime();
			long diffTime = Math.abs(systemTime	- locationTime);
			Log.d(TAG,
					"location time difference: " + diffTime);
		}
		return (location != null);
	}
	
	/**
	 * Must be set before manageLocationPreferencesOnPcfDisconnected for the fix age to be measured
	 * from the disconnection.
	 */
	public void setPcfDisconnectionTimestamp(long pcfDisconnectionTimestamp) {
		this.pcfDisconnectionTimestamp = pcfDisconnectionTimestamp;
	}
	
	/**
	 * When no provider has a last known fix, returns a passive-provider location at latitude 0 and
	 * longitude 0 rather than null.
	 */
	public Location getLocation() {
		Location l = getLastKnownLocation();
		if (l == null) {
			l = new Location(LocationManager.PASSIVE_PROVIDER);
			l.setLatitude(0);
			l.setLongitude(0);
		}
		return l;
	}
	
	/**
	 * Walks the enabled providers from last to first and returns the first non-null last known fix
	 * without comparing accuracy or age; returns null when the list is empty or no provider has a
	 * fix.
	 */
	private Location getLastKnownLocation() {
		List<String> providers = locationManager.getProviders(true);
		Location bestLocation = null;
		for (int index = providers.size() - 1; index >= 0; index--) {
			bestLocation = locationManager.getLastKnownLocation(providers.get(index));
			if (bestLocation != null) {
				break;
			}
		}
		return bestLocation;
	}
	
}

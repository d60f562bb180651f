/*
 * Adds to the base splash flow steps that each run at most once per stored preferences: a location
 * rationale and request, and a battery optimization exemption prompt. After the base proceed, the
 * PCF service is started and bound, and checkUserData waits for the connection.
 * checkDangerousPermissions shows the rationale only on Android Q and later when background
 * location is missing; its dismissal requests foreground location first, then background, and the
 * background result hands control back to the base permission check. resumeSplashScreen first runs
 * the battery step and always ends in the base resumeSplashScreen. The permission and battery
 * outcomes are marked in the default shared preferences under the two keys here, whatever the user
 * chose.
 */
package com.torlelor.uc;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.torlelor.common.logs.Log;
import com.torlelor.common.ui.DialogHelper;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.pcf.IPcf;
import com.torlelor.uc.pcf.PcfWrapperService;
import com.torlelor.uc.pcf.PcfWrapperServiceConnection;
import com.torlelor.uc.utils.ApplicationContextProvider;

/**
 * Splash screen that binds the PCF service and asks for background location
 * permission and for the battery optimization exemption.
 */
public class SplashScreenActivity extends SplashScreenActivityBase {

	/**
	 * Request codes that route the callbacks below; any other code goes to the base class.
	 */
	private static final int LOCATION_GRANT_REQUEST = 1002;
	private static final int ACCESS_BACKGROUND_LOCATION_REQUEST = 7190;

	/**
	 * Set true once the background location request has returned, so the rationale is not shown
	 * again.
	 */
	private static final String BACKGROUND_LOCATION_ALREADY_REQUESTED
			= "backgroundLocationAlreadyRequested";

	private static final int IGNORE_BATTERY_OPTIMIZATION_REQUEST = 1381;
	/**
	 * Set true once the battery settings screen returns, so it is not opened again.
	 */
	private static final String BATTERY_OPTIMIZATION_ALREADY_REQUESTED
			= "batteryOptimizationAlreadyRequested";

	@Override
	protected void proceed()
	{
		super.proceed();

		Intent pcfIntent = new Intent(ApplicationContextProvider.getContext(),
				PcfWrapperService.class);
		PcfWrapperServiceConnection pcfServiceConnection = new PcfWrapperServiceConnection() {

			@Override
			public void pcfServiceConnected(IBinder binder) {
				// The binder is stored before checkUserData, so the next splash step can use it.
				PcfWrapperService.setPcfBinder((IPcf.Stub) binder);
                Log.d(getClass().getSimpleName(), "proceed: pcfServiceConnected; calling checkUserData");
				checkUserData();
			}
		};

		Utils.startSafeService(SplashScreenActivity.this, pcfIntent);
		PcfWrapperServiceConnection.setServiceConnection(pcfServiceConnection);
		// Binding through the application context ties the connection to the app rather than to
		// this activity.
		getApplicationContext().bindService(pcfIntent, pcfServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void resumeSplashScreen() {
		checkIgnoreBatteryOptimization();
	}

	@Override
	public void checkDangerousPermissions() {
		// Example: on API 28 the Q check fails, so only the base permission check runs.
		if (shouldRequestForBackgroundLocation()) {
			AlertDialog singleOptionDialog = DialogHelper.getSingleChoiceDialog(this,
					getString(R.string.Cons_Pop_01),
					getString(R.string.Cons_Pop_02),
					getString(R.string.Cons_Pop_03),
					new DialogHelper.PositiveDialogListener() {

						@Override
						public void ok(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
			// The request starts on any dismissal, so closing the dialog without the button still
			// asks.
			singleOptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Background location cannot be granted without foreground location, so
					// missing foreground permissions are asked for first.
					if (!isLocationPermissionsGranted()) {
						requestPermissions(LOCATION_PERMISSIONS, LOCATION_GRANT_REQUEST);
					} else {
						requestPermissions(new String[]{
								Manifest.permission.ACCESS_BACKGROUND_LOCATION},
								ACCESS_BACKGROUND_LOCATION_REQUEST);
					}
				}
			});
			singleOptionDialog.show();
		} else {
			super.checkDangerousPermissions();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
			case LOCATION_GRANT_REQUEST:
				// When foreground location is refused, the splash goes on without asking again.
				if (isPermissionGranted(grantResults)) {
					requestPermissions(new String[]{
							Manifest.permission.ACCESS_BACKGROUND_LOCATION},
							ACCESS_BACKGROUND_LOCATION_REQUEST);
				} else {
					// The flag is not written on this path, so the rationale is shown again on the
					// next launch.
					resumeSplashScreen();
				}
				break;
			case ACCESS_BACKGROUND_LOCATION_REQUEST:
				SharedPreferences defaultPreferences
						= PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor prefsEditor = defaultPreferences.edit();
				// Written whatever was granted or refused, then the base permission check
				// continues.
				prefsEditor.putBoolean(BACKGROUND_LOCATION_ALREADY_REQUESTED,
						true);
				prefsEditor.apply();
				super.checkDangerousPermissions();
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * True only when every entry of LOCATION_PERMISSIONS is granted; an empty array yields true.
	 */
	private boolean isLocationPermissionsGranted() {
		for (String permission : LOCATION_PERMISSIONS) {
			if (checkSelfPermission(permission)
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private boolean shouldRequestForBackgroundLocation() {
		SharedPreferences defaultPreferences
				= PreferenceManager.getDefaultSharedPreferences(this);
		boolean alreadyRequested = defaultPreferences.getBoolean(
				BACKGROUND_LOCATION_ALREADY_REQUESTED, false);
		// All three conditions must hold: not asked before, Android Q or later, and background
		// location not yet granted.
		return !alreadyRequested
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				&& checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
				!= PackageManager.PERMISSION_GRANTED;
	}

	private void checkIgnoreBatteryOptimization() {
		String packageName = getPackageName();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		SharedPreferences defaultPreferences
				= PreferenceManager.getDefaultSharedPreferences(this);
		boolean alreadyRequested = defaultPreferences.getBoolean(
				BATTERY_OPTIMIZATION_ALREADY_REQUESTED, false);
		// Opens the system prompt only if it was never shown and the app is not already exempt.
		if (!alreadyRequested
				&& !pm.isIgnoringBatteryOptimizations(packageName)) {
			try {
				Intent intent = new Intent(
						Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
						Uri.parse("package:" + packageName));
				startActivityForResult(intent, IGNORE_BATTERY_OPTIMIZATION_REQUEST);
			} catch (ActivityNotFoundException e) {
				// With no activity to handle the prompt, the splash continues without setting the
				// flag.
				super.resumeSplashScreen();
			}
		} else {
			// super is called here so that this override, which leads back to this method, is not
			// re-entered.
			super.resumeSplashScreen();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case IGNORE_BATTERY_OPTIMIZATION_REQUEST:
				SharedPreferences defaultPreferences
						= PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor prefsEditor = defaultPreferences.edit();
				// The flag is set whatever resultCode the settings screen returns.
				prefsEditor.putBoolean(BATTERY_OPTIMIZATION_ALREADY_REQUESTED,
						true);
				prefsEditor.apply();
				super.resumeSplashScreen();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

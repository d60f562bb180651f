/*
 * Keeps the first location fix delivered to it and then unregisters itself from the
 * LocationManager it was built with, so later fixes are not recorded. getLocation returns null
 * until that first fix arrives, and the status and provider callbacks do nothing.
 */
package com.torlelor.uc.mycar.ui.component.listener;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Single-update location listener: keeps the fix it receives and stops listening after it.
 */
public class GPSListener implements LocationListener {

	private LocationManager locationManager;
	private Location location;

	public GPSListener(LocationManager locationManager) {
		this.locationManager = locationManager;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		// Removing the listener inside the callback stops further deliveries to it, but this works
		// only if the listener was registered with this same manager.
		locationManager.removeUpdates(this);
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

	public Location getLocation() {
		return location;
	}
}

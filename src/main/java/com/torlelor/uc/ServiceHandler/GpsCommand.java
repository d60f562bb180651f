package com.torlelor.uc.ServiceHandler;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.util.Hashtable;
import java.util.concurrent.Semaphore;

/**
 * Puts the device position into the hash under "gps" as "latitude@longitude", or "GPS_ERROR" when
 * no usable fix is found.
 */
public class GpsCommand extends CommandAbstractImplementation {

    private String key = "gps";
    private String value = null;
    private final String DEFAULT_VALUE = "GPS_ERROR";
    private LocationManager locationManager;
    private static final int MAX_DELAY_TIME_LOCATION = 30000;
    private Location location;
    private Semaphore semaphore;

    public GpsCommand(Hashtable<String, String> hash) {
        super(hash);
        locationManager = (LocationManager) ApplicationContextProvider.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Starts with zero permits, so acquire() blocks until a good fix, GPS being disabled, or
        // the timeout releases a permit.
        semaphore = new Semaphore(0);
    }

    @Override
    protected boolean checkParams() {
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A cached GPS fix is reused only if it is better than 100 m and within 30000 ms of now.
        // abs() also admits a timestamp slightly in the future.
        if (location != null && location.hasAccuracy() && location.getAccuracy() < 100 && Math.abs(location.getTime() - System.currentTimeMillis()) < MAX_DELAY_TIME_LOCATION) {
            value = location.getLatitude() + "@" + location.getLongitude();
        } else {
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    location = loc;
                    value = loc.getLatitude() + "@" + loc.getLongitude();
                    String provider = loc.getProvider();
                    MessageUtility.inlineDebug("GPS_COMMAND", "location changed: " + location + " provider: " + provider);
                    // Network fixes still overwrite value, but only a GPS fix better than 50 m
                    // ends the wait early.
                    if (loc.getProvider().equalsIgnoreCase("gps") && loc.hasAccuracy() && loc.getAccuracy()  < 50) {
                        locationManager.removeUpdates(this);
                        semaphore.release();
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    MessageUtility.inlineDebug("GPS_COMMAND", "status changed: " + provider);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    MessageUtility.inlineDebug("GPS_COMMAND", "provider enabled: " + provider);
                }

                @Override
                public void onProviderDisabled(String provider) {
                    if (provider.equalsIgnoreCase("gps")) {
                        // Keeps any fix already received and uses "NO_GPS" only when none arrived.
                        if (Functions.stringIsNullOrEmpty(value)) value = "NO_GPS";
                        semaphore.release();
                    }
                }
            };
            // Registration and callbacks both run on the main looper. checkParams must therefore
            // be called off the main thread, or acquire() would block the very looper that has to
            // release it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, (float) 5,
                            listener, Looper.getMainLooper());
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, (float) 5,
                            listener, Looper.getMainLooper());
                }
            });

            /*After 10 seconds release the semaphore and stop the location updates*/
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    semaphore.release();
                    locationManager.removeUpdates(listener);
                }
            }, 10000);

            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                // On interrupt, falls through with whatever value holds so far.
                MessageUtility.inlineDebug("GPS_COMMAND", "Exception acquire: " + e);
            }
        }

        // Fallback checks only that the last GPS fix is fresh (within 30000 ms). There is no
        // accuracy limit here.
        if (Functions.stringIsNullOrEmpty(value)) {
            Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc != null && Math.abs(loc.getTime() - System.currentTimeMillis()) < MAX_DELAY_TIME_LOCATION) {
                value = loc.getLatitude() + "@" + loc.getLongitude();
            } else {
                value = "GPS_ERROR";
            }
        }


        MessageUtility.inlineDebug("GPS_COMMAND", "VALUE RETURNED: " + value);
        MessageUtility.inlineDebug("COMMAND","command: "+this.getClass()+" value: "+this.value);
        fillHash();
        if (value == null || value.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void fillHash() {
        if (!Functions.stringIsNullOrEmpty(value)) {
            hash.put(key, value);
        } else {
            hash.put(key, DEFAULT_VALUE);
        }
    }

    public static Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        return criteria;
    }

    /**
     * A fix more than 30000 ms newer always wins, and one more than 30000 ms older always loses,
     * whatever the accuracy.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > MAX_DELAY_TIME_LOCATION;
        boolean isSignificantlyOlder = timeDelta < -MAX_DELAY_TIME_LOCATION;
        boolean isNewer = timeDelta > 0;


        if (isSignificantlyNewer) return true;
        if (isSignificantlyOlder) return false;

        // The int cast truncates, so 12.7 m versus 12.2 m gives 0 and counts as equally accurate.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        if (isMoreAccurate) return true;
        if (isNewer && !isLessAccurate) return true;
        // A newer but less accurate fix wins only from the same provider and when it is at most
        // 200 m worse.
        return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }

    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same provider.
        if (provider1 == null) return provider2 == null;
        return provider1.equals(provider2);
    }
}

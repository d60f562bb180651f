/*
 * Runs the caller's action after trying to refresh the stored user position. It asks
 * TelepassDeviceLocationHelper for a location and calls the listener's onCall whether the lookup
 * succeeds or fails.
 */
package com.torlelor.common.telepass.util;

import android.content.Context;
import android.location.Location;

import com.torlelor.common.logs.Log;

public class CallRequestWithLocation {

    private static final String TAG = CallRequestWithLocation.class.getName();

    public static void CallLocation(Context context, final CallRequestWithLocationListener listener){

        TelepassDeviceLocationListener locationListener = new TelepassDeviceLocationListener() {
            @Override
            public void onLocationFound(Location location) {
                Log.d(TAG,"[locationHelper - onLocationFound] location: "+location);
                // Stores the same Location object that the helper has already put into
                // UserPositionData just before calling here.
                UserPositionData.getInstance().setUserPosition(location);
                listener.onCall();
            }

            @Override
            public void onLocationNotFound(int error) {
                // The error code is dropped and the call still goes ahead, using whatever position
                // was stored earlier.
                listener.onCall();
            }
        };

        TelepassDeviceLocationHelper telepassDeviceLocationHelper = new TelepassDeviceLocationHelper();
        telepassDeviceLocationHelper.getUserLocation(context,locationListener);

    }

}

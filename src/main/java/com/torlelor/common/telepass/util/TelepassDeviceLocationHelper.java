/*
 * Gets a position by running RetrieveMyCarLastPositionExecutor, so the "user location" here is the
 * car's last reported position. The result is turned into an android Location and stored in
 * UserPositionData before the listener is told. A failure passes the executor's error code through
 * unchanged.
 */
package com.torlelor.common.telepass.util;

import android.content.Context;
import android.location.Location;

import com.torlelor.common.gfmodels.VehiclePosition;
import com.torlelor.common.interfaces.RetrieveMyCarLastPositionListener;
import com.torlelor.common.network.executors.RetrieveMyCarLastPositionExecutor;

public class TelepassDeviceLocationHelper {

    public void getUserLocation(Context context, final TelepassDeviceLocationListener deviceLocationListener) {

        RetrieveMyCarLastPositionExecutor lastPositionExecutor = new RetrieveMyCarLastPositionExecutor(context);
        lastPositionExecutor.setRetrieveMyCarLastEventListener(new RetrieveMyCarLastPositionListener() {
            @Override
            public void onMyCarLastPositionRetrieved(VehiclePosition location) {
                // With a null listener nothing happens, not even the UserPositionData update.
                if (deviceLocationListener != null) {
                    // The provider name is empty and only latitude and longitude are copied; time,
                    // accuracy and altitude are left unset.
                    Location userLocation=new Location("");
                    userLocation.setLatitude(location.getLatitude());
                    userLocation.setLongitude(location.getLongitude());
                    UserPositionData.getInstance().setUserPosition(userLocation);
                    deviceLocationListener.onLocationFound(userLocation);
                }
            }

            @Override
            public void onRetrieveLastPositionFailed(int error) {
                if (deviceLocationListener != null) {
                    deviceLocationListener.onLocationNotFound(error);
                }
            }
        });
        // The result listener has to be registered before run starts the request.
        lastPositionExecutor.run();
    }
}

/*
 * Process-wide holder of the last known user position. It is created lazily by getInstance and
 * written by the location helpers. Before any setter call it returns a placeholder Location at
 * latitude 0, longitude 0, never null.
 */
package com.torlelor.common.telepass.util;

import android.location.Location;

public class UserPositionData {

    private static UserPositionData single_instance = null;
    private Location userPosition;

    private UserPositionData() {
        // The placeholder uses provider "GPS", whereas positions set by
        // TelepassDeviceLocationHelper use an empty provider name.
        Location userLocation=new Location("GPS");
        userLocation.setLatitude(0);
        userLocation.setLongitude(0);
        userPosition= userLocation;
    }

    // static method to create instance of Singleton class
    public static UserPositionData getInstance()
    {
        if (single_instance == null)
            single_instance = new UserPositionData();

        return single_instance;
    }

    public Location getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(Location userPosition) {
        this.userPosition = userPosition;
    }
}

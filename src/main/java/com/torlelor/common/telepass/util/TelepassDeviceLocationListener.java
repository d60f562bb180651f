/*
 * Receives the outcome of a location lookup: either a Location or an int error code.
 */
package com.torlelor.common.telepass.util;

import android.location.Location;

public interface TelepassDeviceLocationListener {
    void onLocationFound(Location location);

    void onLocationNotFound(int error);
}

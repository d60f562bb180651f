/*
 * Holds the latitude and longitude of a circle's centre in Realm; GeoFence parcels them as two
 * doubles behind a presence byte.
 */
package com.torlelor.common.gfmodels;

import com.google.android.gms.maps.model.LatLng;

import io.realm.RealmObject;

/**
 * Centre of a circle geofence.
 */
public class FenceCentroid extends RealmObject {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Builds a new LatLng on each call; LatLng clamps latitude to -90..90 and wraps longitude into
     * -180..180.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}

/*
 * Holds one latitude and longitude pair of a polygon in Realm; GeoFence parcels the shapeList in
 * list order as pairs of doubles, so the vertex order survives.
 */
package com.torlelor.common.gfmodels;

import io.realm.RealmObject;

/**
 * One vertex of a polygon geofence.
 */
public class FenceShape extends RealmObject {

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
}

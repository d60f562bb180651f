/*
 * Plain mutable pair of latitude and longitude doubles.
 */
package com.torlelor.common.ecoSecureStore;

public class Coords {
    public double lat;
    public double lng;

    public Coords(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}

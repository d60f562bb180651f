/*
 * Realm-stored record of one tracked position, tagged with a trip number, a date value, a VIN and
 * an id. All fields are public, so they can be read directly.
 */
package com.torlelor.common.ecoSecureStore;

import io.realm.RealmObject;

public class Tracking extends RealmObject{
    public int trip ;
    public long date;
    public double longitude;
    public double latitude;
    public String VIN;
    public String fiatId;

    public void setTrip(int trip) {
        this.trip = trip;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Only the two coordinates have getters; the other fields have setters only.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public void setFiatId(String fiatId) {
        this.fiatId = fiatId;
    }
}

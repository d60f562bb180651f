/*
 * Mutable holder tying a place name to a map coordinate and a date. Every field is set in the
 * constructor and can be replaced through its setter.
 */
package com.torlelor.uc.myjourney.trip.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

public class TripCoordinate {
    private String locationName;
    private LatLng locationCord;
    private Date date;

    /**
     * Stores the three references as given, with no null or range checks.
     */
    public TripCoordinate(String locationName, LatLng locationCord, Date date) {
        this.locationName = locationName;
        this.locationCord = locationCord;
        this.date = date;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public LatLng getLocationCord() {
        return locationCord;
    }

    public void setLocationCord(LatLng locationCord) {
        this.locationCord = locationCord;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}

package com.torlelor.uc.myjourney.trip.map.model;

import java.util.Date;

/**
 * What a route marker's info window shows: the place and the times the car arrived and left.
 * Carried as JSON in the marker's snippet.
 */
public class TripMarkerInfo {
    private String locationName;
    private Date start;
    private Date end;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }
}

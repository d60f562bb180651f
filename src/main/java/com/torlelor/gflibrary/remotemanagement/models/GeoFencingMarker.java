package com.torlelor.gflibrary.remotemanagement.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * A corner or centre marker of the geofence being drawn, with its selection state.
 */
public class GeoFencingMarker {

    private Marker marker;
    private boolean selected;

    public GeoFencingMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {return marker;}

    public LatLng getPosition() {return marker.getPosition();}

    public boolean isSelected() {return selected;}
    public void setSelected(boolean selected) {this.selected = selected;}
}

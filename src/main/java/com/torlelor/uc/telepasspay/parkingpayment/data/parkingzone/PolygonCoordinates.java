package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import java.util.List;

/**
 * GeoJSON polygon: rings of [lon, lat] positions, the first ring the outline.
 */
public class PolygonCoordinates extends GeoJsonCoordinates {

    private List<List<List<Double>>> coordinates;

    public PolygonCoordinates() {
    }

    public PolygonCoordinates(List<List<List<Double>>> coordinates) {
        this.coordinates = coordinates;
    }

    public List<List<List<Double>>> getCoordinates() {
        return coordinates;
    }
}

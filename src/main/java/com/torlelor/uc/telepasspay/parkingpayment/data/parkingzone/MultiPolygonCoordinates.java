package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import java.util.List;

/**
 * GeoJSON multipolygon: a list of polygons, each a list of rings of [lon, lat] positions.
 */
public class MultiPolygonCoordinates extends GeoJsonCoordinates {

    private List<List<List<List<Double>>>> coordinates;

    public MultiPolygonCoordinates(List<List<List<List<Double>>>> coordinates) {
        this.coordinates = coordinates;
    }

    public List<List<List<List<Double>>>> getCoordinates() {
        return coordinates;
    }
}

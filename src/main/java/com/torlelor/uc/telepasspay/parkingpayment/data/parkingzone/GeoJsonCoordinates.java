/*
 * Empty common type held by Geometry, under which PolygonCoordinates and MultiPolygonCoordinates
 * are stored.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

public class GeoJsonCoordinates {
}

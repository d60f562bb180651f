/*
 * A Realm-stored track point keyed by coordinateID, with three doubles and a free-text
 * description. The static copy turns any instance, managed or not, into a detached in-memory one.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A point of a track (degrees, altitude in metres).
 */
public class Coordinate extends RealmObject {

    /**
     * A unique key, so two points sharing an id overwrite one another when upserted.
     */
    @PrimaryKey
    private String coordinateID;
    private double longitude;
    private double latitude;
    private double altitude;
    private String description;

    public String getCoordinateID() {
        return coordinateID;
    }

    public void setCoordinateID(String coordinateID) {
        this.coordinateID = coordinateID;
    }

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

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** A new unmanaged copy of the coordinate (null for null). */
    public static Coordinate copy(Coordinate coordinate) {
        // A null source gives null rather than an empty point.
        if (coordinate == null) {
            return null;
        }
        // Built with the constructor, so the copy belongs to no Realm. It can be edited outside a
        // write transaction, and those edits never reach the stored point. The values are read
        // through getters, so a managed source contributes its current stored values.
        Coordinate c = new Coordinate();
        c.coordinateID = coordinate.getCoordinateID();
        c.longitude = coordinate.getLongitude();
        c.latitude = coordinate.getLatitude();
        c.altitude = coordinate.getAltitude();
        c.description = coordinate.getDescription();
        return c;
    }
}

/*
 * Stores one point of a track as a Realm object: a coordinate, a timestamp kept as text, and a
 * primary-key id.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TrackPoint extends RealmObject {

    @PrimaryKey
    private String trackPointID;
    private Coordinate coordinate;
    private String timeStamp;

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Builds a new point with a copied coordinate and the same timestamp, leaving trackPointID
     * null; a null argument throws NullPointerException.
     */
    public static TrackPoint copy(TrackPoint trackPoint) {
        TrackPoint copy = new TrackPoint();
        copy.setCoordinate(Coordinate.copy(trackPoint.getCoordinate()));
        copy.setTimeStamp(trackPoint.getTimeStamp());
        return copy;
    }

    public String getTrackPointID() {
        return trackPointID;
    }

    public void setTrackPointID(String trackPointID) {
        this.trackPointID = trackPointID;

    }


}

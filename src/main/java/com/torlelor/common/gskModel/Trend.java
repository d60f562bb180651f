/*
 * Records one trend entry as a Realm object keyed by trendID: a type and a value, both held as
 * strings, a date, and links to the Vin, User and Track it concerns. Setters store exactly what
 * they are given, so type and value have no checked format and any link may stay null.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Trend extends RealmObject {

    /**
     * Realm keeps this key unique among stored Trend objects.
     */
    @PrimaryKey
    private String trendID;
    private String type;
    private String value;
    private Date date;
    private Vin vin;
    private User user;
    private Track track;

    public String getTrendID() {
        return trendID;
    }

    public void setTrendID(String trendID) {
        this.trendID = trendID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Vin getVin() {
        return vin;
    }

    public void setVin(Vin vin) {
        this.vin = vin;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }
}

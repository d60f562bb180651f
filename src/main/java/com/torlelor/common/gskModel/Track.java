/*
 * Describes one track as a Realm object stored under its trackID. It holds a name, a description,
 * distance text, an integer type, a market and image references, plus an address and a start
 * point. It also keeps lists of way points, track points, extra info and performances, with an
 * update number, a detail update date and a detail-downloaded flag. Every member is a plain
 * accessor, so callers must keep the fields consistent with each other: nothing here derives one
 * value from another or checks input.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Track extends RealmObject {

    /**
     * Two public prefix strings; setTrackID stores whatever id it receives and neither adds nor
     * checks these prefixes.
     */
    public static final String TRACK_ID_ROUTE_PREFIX = "#ROUTE#";
    public static final String TRACK_ID_CIRCUIT_PREFIX = "#CIRCUIT#";
    /**
     * Realm requires this key to be unique among stored Track objects, so two stored tracks can
     * never share an id.
     */
    @PrimaryKey
    private String trackID;
    private String name;
    private String description;
    /**
     * Kept as text; nothing here parses it, so the unit and format are up to whoever writes it.
     */
    private String distance;
    private int type;
    private String market;
    private String image;
    private String previewImage;
    private Address address;
    private RealmList<WayPoint> wayPoints;
    private RealmList<TrackPoint> trackPoints;
    private TrackPoint startPoint;
    private RealmList<ExtraInfo> extraInfo;
    /**
     * Numeric update stamp held as a double, unlike lastDetailUpdate which is a Date; the two are
     * set independently.
     */
    private double lastUpdate;
    private Date lastDetailUpdate;
    /**
     * Starts false; setting it does not touch lastDetailUpdate, so callers must update both.
     */
    private boolean detailDownloaded;
    private RealmList<Performance> performances;

    /**
     * Gives each list field an empty list, so items can be added to a Track built with new without
     * a null check; a setter passing null brings null back.
     */
    public Track() {
        this.extraInfo = new RealmList<>();
        this.wayPoints = new RealmList<>();
        this.trackPoints = new RealmList<>();
        this.performances = new RealmList<>();
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RealmList<WayPoint> getWayPoints() {
        return wayPoints;
    }

    /**
     * Replaces the list reference itself, dropping the one made by the constructor, rather than
     * copying items into it.
     */
    public void setWayPoints(RealmList<WayPoint> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public double getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(double lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public RealmList<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    public void setTrackPoints(RealmList<TrackPoint> trackPoints) {
        this.trackPoints = trackPoints;
    }

    public Date getLastDetailUpdate() {
        return lastDetailUpdate;
    }

    public void setLastDetailUpdate(Date lastDetailUpdate) {
        this.lastDetailUpdate = lastDetailUpdate;
    }

    public boolean isDetailDownloaded() {
        return detailDownloaded;
    }

    public void setDetailDownloaded(boolean detailDownloaded) {
        this.detailDownloaded = detailDownloaded;
    }

    public RealmList<ExtraInfo> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(RealmList<ExtraInfo> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public RealmList<Performance> getPerformances() {
        return performances;
    }

    public void setPerformances(RealmList<Performance> performances) {
        this.performances = performances;
    }

    public TrackPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(TrackPoint startPoint) {
        this.startPoint = startPoint;
    }


}

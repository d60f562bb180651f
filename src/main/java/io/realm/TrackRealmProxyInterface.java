/*
 * Declares the Realm accessor pairs for a track: descriptive string fields, a single linked
 * Address and start TrackPoint, and lists of extra info, performances, track points and waypoints.
 * List entries are links to other stored objects. Because of this, the same TrackPoint can be
 * referenced both as the start point and inside the track point list.
 */
package io.realm;

import com.torlelor.common.gskModel.Address;
import com.torlelor.common.gskModel.ExtraInfo;
import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.gskModel.TrackPoint;
import com.torlelor.common.gskModel.WayPoint;

import java.util.Date;

public interface TrackRealmProxyInterface {
    public Address realmGet$address();
    public void realmSet$address(Address value);
    /**
     * Distance is held as a String, not a number, so arithmetic on it needs parsing first.
     */
    public String realmGet$distance();
    public void realmSet$distance(String value);
    public RealmList<ExtraInfo> realmGet$extraInfo();
    public void realmSet$extraInfo(RealmList<ExtraInfo> value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public TrackPoint realmGet$startPoint();
    public void realmSet$startPoint(TrackPoint value);
    public String realmGet$trackID();
    public void realmSet$trackID(String value);
    public RealmList<Performance> realmGet$performances();
    public void realmSet$performances(RealmList<Performance> value);
    public String realmGet$market();
    public void realmSet$market(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    /**
     * lastUpdate is a double, while lastDetailUpdate below is a Date. The two update times are
     * stored in different forms and cannot be compared directly.
     */
    public double realmGet$lastUpdate();
    public void realmSet$lastUpdate(double value);
    public Date realmGet$lastDetailUpdate();
    public void realmSet$lastDetailUpdate(Date value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * This is a primitive boolean, so on a new object it reads as false until it is set.
     */
    public boolean realmGet$detailDownloaded();
    public void realmSet$detailDownloaded(boolean value);
    public String realmGet$previewImage();
    public void realmSet$previewImage(String value);
    /**
     * Setting this list replaces the whole list of links; the TrackPoint objects themselves are
     * separate stored records.
     */
    public RealmList<TrackPoint> realmGet$trackPoints();
    public void realmSet$trackPoints(RealmList<TrackPoint> value);
    public RealmList<WayPoint> realmGet$wayPoints();
    public void realmSet$wayPoints(RealmList<WayPoint> value);
}

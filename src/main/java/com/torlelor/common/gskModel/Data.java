/*
 * A Realm record for one named value of a session. It holds two timestamps, best and last values
 * kept as strings, a list of Trend objects and a link to its UserVinCouple. Each reference field
 * points to a separate Realm object.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * One timer or gauge value of a user-and-vehicle session, with its trends.
 */
public class Data extends RealmObject {

    /**
     * The primary key. Upserting a Data with an existing id replaces the stored record.
     */
    @PrimaryKey
    private String dataID;
    private Date lastUpdate;
    private Date lastRequestDate;
    private String name;
    private String type;
    /**
     * Kept as strings, so any numeric comparison or formatting is left to the caller.
     */
    private String best;
    private String last;
    /**
     * A RealmList of linked Trend objects. It is null on an unmanaged instance until it is set.
     */
    private RealmList<Trend> trends;
    /**
     * A link to the owning user-and-vehicle pair. Group.memberList refers to the same
     * UserVinCouple type.
     */
    private UserVinCouple session;

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Date getLastRequestDate() {
        return lastRequestDate;
    }

    public void setLastRequestDate(Date lastRequestDate) {
        this.lastRequestDate = lastRequestDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBest() {
        return best;
    }

    public void setBest(String best) {
        this.best = best;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public RealmList<Trend> getTrends() {
        return trends;
    }

    public void setTrends(RealmList<Trend> trends) {
        this.trends = trends;
    }

    public UserVinCouple getSession() {
        return session;
    }

    public void setSession(UserVinCouple session) {
        this.session = session;
    }
}

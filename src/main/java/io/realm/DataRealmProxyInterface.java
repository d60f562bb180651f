/*
 * Declares accessors for a named, typed data record with best and last String values, a list of
 * Trend objects and one linked UserVinCouple session.
 */
package io.realm;

import com.torlelor.common.gskModel.Trend;
import com.torlelor.common.gskModel.UserVinCouple;

import java.util.Date;

public interface DataRealmProxyInterface {
    public String realmGet$dataID();
    public void realmSet$dataID(String value);
    /**
     * lastUpdate and lastRequestDate are separate Dates, so each can be read or set on its own.
     */
    public Date realmGet$lastUpdate();
    public void realmSet$lastUpdate(Date value);
    public Date realmGet$lastRequestDate();
    public void realmSet$lastRequestDate(Date value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$best();
    public void realmSet$best(String value);
    public String realmGet$last();
    public void realmSet$last(String value);
    /**
     * trends is a to-many link to Trend objects, while session links to at most one UserVinCouple.
     */
    public RealmList<Trend> realmGet$trends();
    public void realmSet$trends(RealmList<Trend> value);
    public UserVinCouple realmGet$session();
    public void realmSet$session(UserVinCouple value);
}

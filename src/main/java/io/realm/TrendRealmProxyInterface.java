/*
 * Declares the Realm accessor pairs for a trend entry, which links to a Vin, a Track and a User
 * object and stores a type, a value string and a Date.
 */
package io.realm;

import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.Vin;

import java.util.Date;

public interface TrendRealmProxyInterface {
    public String realmGet$trendID();
    public void realmSet$trendID(String value);
    /**
     * The vin, track and user values are links to other stored objects, not copies, and passing
     * null to a link setter clears that link.
     */
    public Vin realmGet$vin();
    public void realmSet$vin(Vin value);
    public Track realmGet$track();
    public void realmSet$track(Track value);
    public User realmGet$user();
    public void realmSet$user(User value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
}

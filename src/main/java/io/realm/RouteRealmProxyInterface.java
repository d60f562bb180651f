/*
 * Get and set accessors for a route record: its object id, whether it is suggested, its track, and
 * its session held as a UserVinCouple.
 */
package io.realm;

import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.UserVinCouple;

public interface RouteRealmProxyInterface {
    public String realmGet$objectID();
    public UserVinCouple realmGet$session();
    public boolean realmGet$suggested();
    public Track realmGet$track();
    public void realmSet$objectID(String objectID);
    public void realmSet$session(UserVinCouple session);
    public void realmSet$suggested(boolean suggested);
    public void realmSet$track(Track track);
}

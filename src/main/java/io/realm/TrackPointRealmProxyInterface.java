/*
 * Declares the Realm accessor pairs for a track point: a linked Coordinate object, a string id,
 * and a timestamp kept as a string.
 */
package io.realm;

import com.torlelor.common.gskModel.Coordinate;

public interface TrackPointRealmProxyInterface {
    public Coordinate realmGet$coordinate();
    public void realmSet$coordinate(Coordinate value);
    public String realmGet$trackPointID();
    public void realmSet$trackPointID(String value);
    public String realmGet$timeStamp();
    public void realmSet$timeStamp(String value);
}

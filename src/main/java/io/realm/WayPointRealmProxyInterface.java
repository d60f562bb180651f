/*
 * Declares the Realm accessor pairs for a waypoint: a linked Coordinate object and string code,
 * name, thumbnail and photo fields. Passing null to the coordinate setter clears the link.
 */
package io.realm;

import com.torlelor.common.gskModel.Coordinate;

public interface WayPointRealmProxyInterface {
    public Coordinate realmGet$coordinate();
    public void realmSet$coordinate(Coordinate value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$thumbnail();
    public void realmSet$thumbnail(String value);
    public String realmGet$photo();
    public void realmSet$photo(String value);
}

/*
 * Declares accessors for a coordinate: a String ID, longitude, latitude and altitude as doubles,
 * and a free-text description.
 */
package io.realm;

public interface CoordinateRealmProxyInterface {
    public String realmGet$coordinateID();
    public void realmSet$coordinateID(String value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$altitude();
    public void realmSet$altitude(double value);
    public String realmGet$description();
    public void realmSet$description(String value);
}

/*
 * Declares the Realm accessor pairs for one tracking sample: vehicle and user ids, an int trip
 * number, latitude and longitude as doubles, and a date as a long rather than a Date.
 */
package io.realm;

public interface TrackingRealmProxyInterface {
    public String realmGet$VIN();
    public void realmSet$VIN(String value);
    public String realmGet$fiatId();
    public void realmSet$fiatId(String value);
    public int realmGet$trip();
    public void realmSet$trip(int value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public long realmGet$date();
    public void realmSet$date(long value);
}

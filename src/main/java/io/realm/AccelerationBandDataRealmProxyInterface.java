/*
 * Declares one realmGet$/realmSet$ pair per stored field of an acceleration band: two double
 * values and two int speed bounds.
 */
package io.realm;

public interface AccelerationBandDataRealmProxyInterface {
    public double realmGet$AccelerationValue();
    public void realmSet$AccelerationValue(double value);
    public double realmGet$DecelerationValue();
    public void realmSet$DecelerationValue(double value);
    public int realmGet$LowerSpeed();
    public void realmSet$LowerSpeed(int value);
    public int realmGet$UpperSpeed();
    public void realmSet$UpperSpeed(int value);
}

/*
 * Get and set accessors for a saving record's three double values: CO2, fuel and money.
 */
package io.realm;

public interface SavingRealmProxyInterface {
    public double realmGet$CO2();
    public double realmGet$Fuel();
    public double realmGet$Money();
    public void realmSet$CO2(double co2);
    public void realmSet$Fuel(double fuel);
    public void realmSet$Money(double money);
}

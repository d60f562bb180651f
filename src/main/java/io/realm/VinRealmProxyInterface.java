/*
 * Declares the Realm accessor pairs for a vehicle identity: the vin string plus version, brand,
 * model and series strings, all read and written as plain String values.
 */
package io.realm;

public interface VinRealmProxyInterface {
    public String realmGet$vin();
    public void realmSet$vin(String value);
    public String realmGet$version();
    public void realmSet$version(String value);
    public String realmGet$brand();
    public void realmSet$brand(String value);
    public String realmGet$model();
    public void realmSet$model(String value);
    public String realmGet$serie();
    public void realmSet$serie(String value);
}

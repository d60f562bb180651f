/*
 * Declares the accessor pairs Realm uses to read and write a speed-fence record: an int id,
 * status, vin and name strings, an int speed, and two boolean flags for the entry and exit rules.
 */
package io.realm;

public interface SpeedFenceRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$vin();
    public void realmSet$vin(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$speed();
    public void realmSet$speed(int value);
    public boolean realmGet$ruleEntry();
    public void realmSet$ruleEntry(boolean value);
    public boolean realmGet$ruleExit();
    public void realmSet$ruleExit(boolean value);
}

/*
 * Get and set accessors for a load record's presence flag and integer value.
 */
package io.realm;

public interface LoadRealmProxyInterface {
    public boolean realmGet$HasLoad();
    public int realmGet$Value();
    public void realmSet$HasLoad(boolean hasLoad);
    public void realmSet$Value(int value);
}

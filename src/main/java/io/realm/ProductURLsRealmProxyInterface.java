/*
 * Get and set accessors for a record's three link strings: one each for android, ios and web.
 */
package io.realm;

public interface ProductURLsRealmProxyInterface {
    public String realmGet$android();
    public String realmGet$ios();
    public String realmGet$web();
    public void realmSet$android(String android);
    public void realmSet$ios(String ios);
    public void realmSet$web(String web);
}

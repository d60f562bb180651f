/*
 * Get and set accessors for a resource record's four string fields: its id, name, description and
 * photo URL, each read and written on its own.
 */
package io.realm;

public interface ResourceRealmProxyInterface {
    public String realmGet$description();
    public String realmGet$name();
    public String realmGet$photoURL();
    public String realmGet$resourceID();
    public void realmSet$description(String description);
    public void realmSet$name(String name);
    public void realmSet$photoURL(String photoURL);
    public void realmSet$resourceID(String resourceID);
}

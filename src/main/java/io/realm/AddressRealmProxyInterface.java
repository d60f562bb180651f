/*
 * Declares one get/set pair per String field of a stored address, including its ID, country code,
 * locality, admin areas and postal code.
 */
package io.realm;

public interface AddressRealmProxyInterface {
    /**
     * The model class that implements this interface must use the same names and types, so a
     * change here must be made in both places.
     */
    public String realmGet$addressID();
    public void realmSet$addressID(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public String realmGet$countryCode();
    public void realmSet$countryCode(String value);
    public String realmGet$locality();
    public void realmSet$locality(String value);
    public String realmGet$subLocality();
    public void realmSet$subLocality(String value);
    public String realmGet$adminArea();
    public void realmSet$adminArea(String value);
    public String realmGet$subAdminArea();
    public void realmSet$subAdminArea(String value);
    public String realmGet$postalCode();
    public void realmSet$postalCode(String value);
}

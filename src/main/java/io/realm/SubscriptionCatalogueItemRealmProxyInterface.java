/*
 * Declares the Realm getter and setter pairs for one subscription catalogue entry: string id,
 * name, status, preferred channel, start and end dates, and a list of purchase types.
 */
package io.realm;

import com.torlelor.common.ucSecureStore.RealmString;

public interface SubscriptionCatalogueItemRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$preferredChannel();
    public void realmSet$preferredChannel(String value);
    /**
     * The start and end dates are typed String, not Date, so any ordering or comparison needs the
     * caller to parse them.
     */
    public String realmGet$startDate();
    public void realmSet$startDate(String value);
    public String realmGet$endDate();
    public void realmSet$endDate(String value);
    /**
     * The purchase types are a RealmList of RealmString objects rather than of String, so each
     * entry is itself a stored object.
     */
    public RealmList<RealmString> realmGet$purchaseType();
    public void realmSet$purchaseType(RealmList<RealmString> value);
}

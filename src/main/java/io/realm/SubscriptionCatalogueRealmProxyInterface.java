/*
 * Declares the Realm accessor pairs for a subscription catalogue snapshot: a date string, user and
 * vehicle identifiers, the list of catalogue items, three availability flags, a user type and an
 * integer error code.
 */
package io.realm;

import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;

public interface SubscriptionCatalogueRealmProxyInterface {
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$fiatID();
    public void realmSet$fiatID(String value);
    public String realmGet$VIN();
    public void realmSet$VIN(String value);
    public String realmGet$HUserial();
    public void realmSet$HUserial(String value);
    /**
     * The items are SubscriptionCatalogueItem objects in a RealmList, which holds links to those
     * records rather than copies of their fields.
     */
    public RealmList<SubscriptionCatalogueItem> realmGet$subscriptions();
    public void realmSet$subscriptions(RealmList<SubscriptionCatalogueItem> value);
    public boolean realmGet$hasUCLive();
    public void realmSet$hasUCLive(boolean value);
    public boolean realmGet$hasGapFiller();
    public void realmSet$hasGapFiller(boolean value);
    public boolean realmGet$hasTelepass();
    public void realmSet$hasTelepass(boolean value);
    public String realmGet$userType();
    public void realmSet$userType(String value);
    /**
     * This is a primitive int, so it cannot be null and reads as zero on a new object until it is
     * set.
     */
    public int realmGet$gapFillerErrorCode();
    public void realmSet$gapFillerErrorCode(int value);
}

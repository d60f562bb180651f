/*
 * Declares accessors for a stored product list: a consent flag, a String update time, a RealmList
 * of ProductListItem entries and productListRelatedVin as a plain String rather than a Vin link.
 */
package io.realm;

import com.torlelor.common.jeniot.ProductListItem;

public interface ProductListResponseRealmProxyInterface {
    public boolean realmGet$consent();
    public void realmSet$consent(boolean value);
    public String realmGet$lastUpdatedTime();
    public void realmSet$lastUpdatedTime(String value);
    public RealmList<ProductListItem> realmGet$productsList();
    public void realmSet$productsList(RealmList<ProductListItem> value);
    public String realmGet$productListRelatedVin();
    public void realmSet$productListRelatedVin(String value);
}

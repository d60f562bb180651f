/*
 * Declares realmGet$/realmSet$ pairs for one stored product entry: text details, prices, dates,
 * status, image address, colour, an encryption key parameter and a linked ProductURLs object.
 */
package io.realm;

import com.torlelor.common.jeniot.ProductURLs;

public interface ProductListItemRealmProxyInterface {
    public String realmGet$productTitle();
    public void realmSet$productTitle(String value);
    public String realmGet$productShortDescription();
    public void realmSet$productShortDescription(String value);
    /**
     * Price, discount and final price are all Strings, and the final price is stored in its own
     * field rather than being derived from the other two.
     */
    public String realmGet$productPrice();
    public void realmSet$productPrice(String value);
    /**
     * Both dates are Strings, so comparing them as text orders them correctly only if their format
     * allows it.
     */
    public String realmGet$expirationDate();
    public void realmSet$expirationDate(String value);
    public String realmGet$purchaseDate();
    public void realmSet$purchaseDate(String value);
    /**
     * isExpanded is the only boolean, and it is stored alongside the product data.
     */
    public boolean realmGet$isExpanded();
    public void realmSet$isExpanded(boolean value);
    public String realmGet$productGUID();
    public void realmSet$productGUID(String value);
    public String realmGet$productStatus();
    public void realmSet$productStatus(String value);
    public String realmGet$productImageURL();
    public void realmSet$productImageURL(String value);
    public String realmGet$productDiscount();
    public void realmSet$productDiscount(String value);
    public String realmGet$productFinalPrice();
    public void realmSet$productFinalPrice(String value);
    public String realmGet$priceCoverage();
    public void realmSet$priceCoverage(String value);
    public String realmGet$backgroundColor();
    public void realmSet$backgroundColor(String value);
    public String realmGet$encryptionKeyParameter();
    public void realmSet$encryptionKeyParameter(String value);
    public ProductURLs realmGet$productUrls();
    public void realmSet$productUrls(ProductURLs value);
}

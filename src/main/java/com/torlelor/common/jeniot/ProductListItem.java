/*
 * Holds one product entry as a Realm object with fourteen fields, thirteen strings and one nested
 * ProductURLs. These map one to one onto the JSON keys handled by
 * ProductListItem$$JsonObjectMapper. It also has an isExpanded flag that the mapper neither reads
 * nor writes. Prices, dates, status and color are kept as plain strings exactly as received, with
 * no parsing or validation here. Every public accessor forwards to a realmGet$/realmSet$ method
 * over the field, so a RealmObjectProxy subclass can redirect storage by overriding those methods.
 */
package com.torlelor.common.jeniot;

import io.realm.ProductListItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ProductListItem extends RealmObject implements ProductListItemRealmProxyInterface
{
	// *******************	FIELDS

	private String productGUID;
	private String productTitle;
	private String productShortDescription;
	private String productImageURL;
	private String backgroundColor;
	/**
	 * Nested object: the JSON mapper parses and writes it with the ProductURLs mapper, not as a
	 * string.
	 */
	private ProductURLs productUrls;
	/**
	 * Price, coverage, discount and final price are independent strings. Nothing in this class
	 * computes productFinalPrice from the others, so each must be set on its own.
	 */
	private String productPrice;
	private String priceCoverage;
	private String productDiscount;
	private String productFinalPrice;
	private String productStatus;
	/**
	 * Dates are kept as received strings; any comparison or arithmetic on them has to parse them
	 * first.
	 */
	private String expirationDate;
	private String purchaseDate;
	private String encryptionKeyParameter;

	/**
	 * Not a JSON key: parse never sets it and serialize never writes it, so a freshly parsed item
	 * starts with false.
	 */
	private boolean isExpanded;


	// *******************	CONSTRUCTORS

	public ProductListItem()
	{
		// Only a RealmObjectProxy instance gets its object context injected. A plain new
		// ProductListItem, as the JSON mapper creates, skips this and starts with every string and
		// productUrls null and isExpanded false.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}


	// *******************	GETTER & SETTER

	public boolean isExpanded()
	{
		// The getter is isExpanded() and the setter is setExpanded(), while the stored property
		// keeps the name isExpanded.
		return realmGet$isExpanded();
	}

	public void setExpanded(boolean expanded)
	{
		realmSet$isExpanded(expanded);
	}

	public void setProductGUID(String productGUID)
	{
		realmSet$productGUID(productGUID);
	}

	public void setProductTitle(String productTitle)
	{
		realmSet$productTitle(productTitle);
	}

	public void setProductShortDescription(String productShortDescription)
	{
		realmSet$productShortDescription(productShortDescription);
	}

	public void setProductImageURL(String productImageURL)
	{
		realmSet$productImageURL(productImageURL);
	}

	public void setBackgroundColor(String backgroundColor)
	{
		realmSet$backgroundColor(backgroundColor);
	}

	public void setProductUrls(ProductURLs productUrls)
	{
		realmSet$productUrls(productUrls);
	}

	public void setProductPrice(String productPrice)
	{
		realmSet$productPrice(productPrice);
	}

	public void setPriceCoverage(String priceCoverage)
	{
		realmSet$priceCoverage(priceCoverage);
	}

	public void setProductDiscount(String productDiscount)
	{
		realmSet$productDiscount(productDiscount);
	}

	public void setProductFinalPrice(String productFinalPrice)
	{
		realmSet$productFinalPrice(productFinalPrice);
	}

	public void setProductStatus(String productStatus)
	{
		realmSet$productStatus(productStatus);
	}

	public void setExpirationDate(String expirationDate)
	{
		realmSet$expirationDate(expirationDate);
	}

	public void setPurchaseDate(String purchaseDate)
	{
		realmSet$purchaseDate(purchaseDate);
	}

	public void setEncryptionKeyParameter(String encryptionKeyParameter)
	{
		realmSet$encryptionKeyParameter(encryptionKeyParameter);
	}

	public String getProductGUID()
	{
		// Getters return whatever the last setter or parse stored, so a key missing from the JSON
		// makes the matching getter return null.
		return realmGet$productGUID();
	}

	public String getProductTitle()
	{
		return realmGet$productTitle();
	}

	public String getProductShortDescription()
	{
		return realmGet$productShortDescription();
	}

	public String getProductImageURL()
	{
		return realmGet$productImageURL();
	}

	public String getBackgroundColor()
	{
		return realmGet$backgroundColor();
	}

	public ProductURLs getProductUrls()
	{
		return realmGet$productUrls();
	}

	public String getProductPrice()
	{
		return realmGet$productPrice();
	}

	public String getPriceCoverage()
	{
		return realmGet$priceCoverage();
	}

	public String getProductDiscount()
	{
		return realmGet$productDiscount();
	}

	public String getProductFinalPrice()
	{
		return realmGet$productFinalPrice();
	}

	public String getProductStatus()
	{
		return realmGet$productStatus();
	}

	public String getExpirationDate()
	{
		return realmGet$expirationDate();
	}

	public String getPurchaseDate()
	{
		return realmGet$purchaseDate();
	}

	public String getEncryptionKeyParameter()
	{
		return realmGet$encryptionKeyParameter();
	}


	// **************************************************************	interface:		ProductListItemRealmProxyInterface


	@Override
	public String realmGet$backgroundColor()
	{
		// These accessors return or assign the bare field with no null check or copy. The nested
		// ProductURLs is shared by reference, so changes made to it through getProductUrls also
		// show up in this item.
		return backgroundColor;
	}

	@Override
	public String realmGet$encryptionKeyParameter()
	{
		return encryptionKeyParameter;
	}

	@Override
	public String realmGet$expirationDate()
	{
		return expirationDate;
	}

	@Override
	public boolean realmGet$isExpanded()
	{
		return isExpanded;
	}

	@Override
	public String realmGet$priceCoverage()
	{
		return priceCoverage;
	}

	@Override
	public String realmGet$productDiscount()
	{
		return productDiscount;
	}

	@Override
	public String realmGet$productFinalPrice()
	{
		return productFinalPrice;
	}

	@Override
	public String realmGet$productGUID()
	{
		return productGUID;
	}

	@Override
	public String realmGet$productImageURL()
	{
		return productImageURL;
	}

	@Override
	public String realmGet$productPrice()
	{
		return productPrice;
	}

	@Override
	public String realmGet$productShortDescription()
	{
		return productShortDescription;
	}

	@Override
	public String realmGet$productStatus()
	{
		return productStatus;
	}

	@Override
	public String realmGet$productTitle()
	{
		return productTitle;
	}

	@Override
	public ProductURLs realmGet$productUrls()
	{
		return productUrls;
	}

	@Override
	public String realmGet$purchaseDate()
	{
		return purchaseDate;
	}

	@Override
	public void realmSet$backgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	@Override
	public void realmSet$encryptionKeyParameter(String encryptionKeyParameter)
	{
		this.encryptionKeyParameter = encryptionKeyParameter;
	}

	@Override
	public void realmSet$expirationDate(String expirationDate)
	{
		this.expirationDate = expirationDate;
	}

	@Override
	public void realmSet$isExpanded(boolean isExpanded)
	{
		this.isExpanded = isExpanded;
	}

	@Override
	public void realmSet$priceCoverage(String priceCoverage)
	{
		this.priceCoverage = priceCoverage;
	}

	@Override
	public void realmSet$productDiscount(String productDiscount)
	{
		this.productDiscount = productDiscount;
	}

	@Override
	public void realmSet$productFinalPrice(String productFinalPrice)
	{
		this.productFinalPrice = productFinalPrice;
	}

	@Override
	public void realmSet$productGUID(String productGUID)
	{
		this.productGUID = productGUID;
	}

	@Override
	public void realmSet$productImageURL(String productImageURL)
	{
		this.productImageURL = productImageURL;
	}

	@Override
	public void realmSet$productPrice(String productPrice)
	{
		this.productPrice = productPrice;
	}

	@Override
	public void realmSet$productShortDescription(String productShortDescription)
	{
		this.productShortDescription = productShortDescription;
	}

	@Override
	public void realmSet$productStatus(String productStatus)
	{
		this.productStatus = productStatus;
	}

	@Override
	public void realmSet$productTitle(String productTitle)
	{
		this.productTitle = productTitle;
	}

	@Override
	public void realmSet$productUrls(ProductURLs productUrls)
	{
		this.productUrls = productUrls;
	}

	@Override
	public void realmSet$purchaseDate(String purchaseDate)
	{
		this.purchaseDate = purchaseDate;
	}
}

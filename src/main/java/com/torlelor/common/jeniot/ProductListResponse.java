/*
 * Holds a product list response as a Realm object: the consent flag and the RealmList of
 * ProductListItem read from JSON, plus two local fields, a last-updated time string and a related
 * VIN. Public methods forward to realmGet$/realmSet$ methods that read and write the fields, so a
 * RealmObjectProxy subclass can redirect them.
 */
package com.torlelor.common.jeniot;

import io.realm.ProductListResponseRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/** JENIOT product list response */
public class ProductListResponse extends RealmObject implements ProductListResponseRealmProxyInterface
{
	/* ATTRIBUTES ********************************************************************/

	private boolean consent;

	/**
	 * Stays null until setProductsList or parse assigns it, so a response without productsList
	 * yields null rather than an empty list.
	 */
	private RealmList<ProductListItem> productsList;

	// custom field, not in JENIOT
	private String lastUpdatedTime;

	// custom field, not in JENIOT
	private String productListRelatedVin;


	/* CONSTRUCTORS ********************************************************************/

	/** public empty constructor for LoganSquare serializer */
	public ProductListResponse()
	{
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Runs after context injection, so every new instance starts with lastUpdatedTime as an
		// empty string rather than null, while productListRelatedVin starts null.
		this.realmSet$lastUpdatedTime("");
	}


	/* METHODS ********************************************************************/

	/** if user has consented */
	public boolean hasConsent()
	{
		return this.realmGet$consent();
	}

	public void setConsent(boolean consent)
	{
		this.realmSet$consent(consent);
	}

	/** returns the list of user's products (reminder: must be a RealmList to save in realm DB) */
	public RealmList<ProductListItem> getProductsList()
	{
		return this.realmGet$productsList();
	}

	public void setProductsList(RealmList<ProductListItem> productsList)
	{
		this.realmSet$productsList(productsList);
	}

	public String getLastUpdatedTime()
	{
		return this.realmGet$lastUpdatedTime();
	}

	public void setLastUpdatedTime(String dateTime)
	{
		this.realmSet$lastUpdatedTime(dateTime);
	}

	public String getProductListRelatedVin()
	{
		return this.realmGet$productListRelatedVin();
	}

	public void setProductListRelatedVin(String vin)
	{
		this.realmSet$productListRelatedVin(vin);
	}


	// **************************************************************	interface:		ProductListResponseRealmProxyInterface


	@Override
	public boolean realmGet$consent()
	{
		// These accessors only return or assign the bare field. The list is shared by reference,
		// so changes made through getProductsList show up in this object.
		return this.consent;
	}

	@Override
	public String realmGet$lastUpdatedTime()
	{
		return this.lastUpdatedTime;
	}

	@Override
	public String realmGet$productListRelatedVin()
	{
		return this.productListRelatedVin;
	}

	@Override
	public RealmList realmGet$productsList()
	{
		return this.productsList;
	}

	@Override
	public void realmSet$consent(boolean consent)
	{
		this.consent = consent;
	}

	@Override
	public void realmSet$lastUpdatedTime(String lastUpdatedTime)
	{
		this.lastUpdatedTime = lastUpdatedTime;
	}

	@Override
	public void realmSet$productListRelatedVin(String productListRelatedVin)
	{
		this.productListRelatedVin = productListRelatedVin;
	}

	@Override
	public void realmSet$productsList(RealmList productsList)
	{
		this.productsList = productsList;
	}
}

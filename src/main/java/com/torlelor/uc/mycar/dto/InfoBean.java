/*
 * Stores the parameters of one dealer search as nullable fields: brand, country, centre
 * coordinates, a result limit, a distance limit with its unit, and a service filter. It is
 * Serializable, so it can be kept or passed along with the search results.
 */
package com.torlelor.uc.mycar.dto;

import java.io.Serializable;

/**
 * Search block of a workshop search, as kept in the session.
 */
public class InfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String brand;
	private String country;
	/**
	 * The centre of the search is boxed, so latitude and longitude are each null until they are
	 * set.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * The limit is boxed and is null until set; unboxing it into an int without a null check
	 * throws NullPointerException.
	 */
	private Integer maxDealers;
	/**
	 * The distance limit is split into a unit and a value, so the two must be read together to
	 * give a distance.
	 */
	private String maxDistanceUnit;
	private Double maxDistanceValue;
	private String serviceFilter;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Integer getMaxDealers() {
		return maxDealers;
	}

	public void setMaxDealers(Integer maxDealers) {
		this.maxDealers = maxDealers;
	}

	public String getMaxDistanceUnit() {
		return maxDistanceUnit;
	}

	public void setMaxDistanceUnit(String maxDistanceUnit) {
		this.maxDistanceUnit = maxDistanceUnit;
	}

	public Double getMaxDistanceValue() {
		return maxDistanceValue;
	}

	public void setMaxDistanceValue(Double maxDistanceValue) {
		this.maxDistanceValue = maxDistanceValue;
	}

	public String getServiceFilter() {
		return serviceFilter;
	}

	public void setServiceFilter(String serviceFilter) {
		this.serviceFilter = serviceFilter;
	}
}

/*
 * Holds one dealer's contact and position data as plain fields with getters and setters, and is
 * Serializable so it can be passed in an Intent. Every field is a String or a boxed Double, so any
 * of them can be null.
 */
package com.torlelor.uc.mycar.dto;

import java.io.Serializable;

/**
 * A workshop found by the dealer search; handed to the detail and share screens as an extra.
 */
public class DealerBean implements Serializable {

	/**
	 * Because the id is fixed at 1, a serialized copy made with a different set of fields still
	 * loads: fields it lacks are left null and fields this class does not have are dropped.
	 */
	private static final long serialVersionUID = 1L;

	private String companyName;
	private String address;
	private String zipCode;
	private String town;
	private String province;
	/**
	 * The two phone numbers are separate fields, and either one can be null on its own.
	 */
	private String tel1;
	private String tel2;
	private String email;
	private String webSite;
	/**
	 * The distance is boxed, so a missing value stays null; unboxing it into a double without a
	 * null check throws NullPointerException.
	 */
	private Double distance;
	/**
	 * Latitude and longitude are set separately, so code that reads a position should check both
	 * for null.
	 */
	private Double latitude;
	private Double longitude;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getTel1() {
		return tel1;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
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
}

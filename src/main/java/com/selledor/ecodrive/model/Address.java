/*
 * Holds a profile address as four strings that Jackson binds from the JSON keys Street, City,
 * PostCode and Country, skipping unknown keys; an absent key leaves its field null. The class is
 * Serializable, so instances can be put into intents or bundles.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A postal address of the user profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("Street")
	private String street;
	@JsonProperty("City")
	private String city;
	@JsonProperty("PostCode")
	private String postCode;
	@JsonProperty("Country")
	private String country;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

}

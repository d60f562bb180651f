/*
 * Holds a user's profile as exchanged in JSON: date of birth, address, names, gender, marketing
 * opt-ins, phone number, profile name, an id and a profile-completed flag. Jackson binds each
 * private field to its JSON name through field annotations. The getters and setters only store and
 * return references, with no validation or copying.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Calendar;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = -1299459687339372968L;
	/**
	 * No date format is given, so how DateOfBirth is read into a Calendar depends on the
	 * ObjectMapper configuration.
	 */
	@JsonProperty(value = "DateOfBirth")
	private Calendar dateOfBirth;
	@JsonProperty(value = "Address")
	private Address address;
	@JsonProperty(value = "Firstname")
	private String firstName;
	@JsonProperty(value = "Gender")
	private String gender;
	/**
	 * The JSON key is MarketingOptIns, set by this field annotation, even though the accessors are
	 * named getMarketingOptions and setMarketingOptions.
	 */
	@JsonProperty(value = "MarketingOptIns")
	private MarketingOptIn[] marketingOptIns;
	@JsonProperty(value = "MobilePhoneNumber")
	private String mobilePhoneNumber;
	@JsonProperty(value = "ProfileName")
	private String profileName;
	@JsonProperty(value = "Surname")
	private String surname;
	@JsonProperty(value = "FiatId")
	private String fiatId;
	/**
	 * Boxed Boolean rather than boolean, so a missing or null LRProfileCompleted stays null
	 * instead of becoming false; callers that unbox it must handle null.
	 */
	@JsonProperty(value = "LRProfileCompleted")
	private Boolean lrProfileCompleted;

	public Calendar getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Calendar dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public MarketingOptIn[] getMarketingOptions() {
		return marketingOptIns;
	}

	public void setMarketingOptions(MarketingOptIn[] marketingOption) {
		this.marketingOptIns = marketingOption;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getFiatId() {
		return fiatId;
	}

	public void setFiatId(String fiatId) {
		this.fiatId = fiatId;
	}

	public Boolean getLrProfileCompleted() {
		return lrProfileCompleted;
	}

	public void setLrProfileCompleted(Boolean lrProfileCompleted) {
		this.lrProfileCompleted = lrProfileCompleted;
	}
}

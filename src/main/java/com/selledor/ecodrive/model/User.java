/*
 * Holds one user's account data as a Jackson-mapped, Serializable bean. Each field is bound to a
 * capitalised JSON key through its annotation, and JSON properties without a matching field are
 * ignored rather than failing deserialization.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * An EcoDrive user: id, e-mail, verification, drivers (one a vehicle), profile and market.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {

	/**
	 * Fixed at 1 so that Java serialization keeps accepting stored instances while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("UserId")
	private String userId;
	@JsonProperty("EmailAddress")
	private String emailAddress;
	/**
	 * If the IsVerified key is missing, this primitive keeps its default of false.
	 */
	@JsonProperty("IsVerified")
	private boolean verified;
	@JsonProperty("Drivers")
	private Driver[] drivers;
	@JsonProperty("UserInfo")
	private UserInfo userInfo;
	@JsonProperty("Market")
	private Market market;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	/**
	 * Returns the stored array itself, so changes to its elements also change this user.
	 */
	public Driver[] getDrivers() {
		return drivers;
	}

	public void setDrivers(Driver[] drivers) {
		this.drivers = drivers;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public Market getMarket() {
		return market;
	}

	public void setMarket(Market market) {
		this.market = market;
	}

}

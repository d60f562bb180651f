/*
 * Describes one set-mobile-won-badges call carrying an auth token, a vehicle id, a numeric
 * language and an array of badge numbers. getEndpoint supplies the URL, and Void is both the type
 * argument and the constructor's class argument. The Jackson annotations keep the badge array
 * under the JSON name "wonBadges" even though its accessors are named getBadges and setBadges.
 */
package com.selledor.ecodrive.model.service.user;

import com.torlelor.common.network.service.EndpointManager;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

public class SetMobileWonBadgesRequest extends ServiceRequest<Void> {
	
	private static final long serialVersionUID = -10849049740073047L;
	
	private String authToken;
	private String vehicleId;
	private int language;
	/**
	 * setBadges stores the caller's array itself, so later changes to that array show up in this
	 * request. The field is null until it is set.
	 */
	private int[] wonBadges;
	
	public SetMobileWonBadgesRequest() {
		super(Void.class);
	}
	
	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	/**
	 * Without this annotation Jackson would derive the property name "badges" from the getter, and
	 * the key would not match the one the setter reads.
	 */
	@JsonProperty("wonBadges")
	public int[] getBadges() {
		return wonBadges;
	}

	@JsonProperty("wonBadges")
	public void setBadges(int[] wonBadges) {
		this.wonBadges = wonBadges;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	@Override
	public String getEndpoint() {
		// Looks up the "setMobileWonBadges" key on each call and logs it under "ECODRIVE-URL".
		String endpoint = EndpointManager.getInstance().getUrl("setMobileWonBadges");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}
}

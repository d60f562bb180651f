/*
 * Describes a GetMobileWonBadges call: NetworkService.executeRequest writes this bean as the JSON
 * body through its getters (token, vehicle id and language), and the class handed to the super
 * constructor is the one the 200 answer is parsed into.
 */
package com.selledor.ecodrive.model.service.user;

import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;

/**
 * Request class for service GetMobileWonBadges: the badges won with a vehicle.
 */
public class GetMobileWonBadgesRequest extends ServiceRequest<GetMobileWonBadgesResponse> {

	private String authToken;
	private String vehicleId;
	private int language;

	public GetMobileWonBadgesRequest() {
		super(GetMobileWonBadgesResponse.class);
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

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	@Override
	public String getEndpoint() {
		// The URL is looked up by key on every call and logged; executeRequest prefixes the
		// EcoDrive domain when the value comes back relative.
		String endpoint = EndpointManager.getInstance().getUrl("getMobileWonBadges");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}

}

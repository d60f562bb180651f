/*
 * Carries an auth token and a vehicle id, and names GetTrendBaselineResponse as the reply class.
 * getEndpoint resolves the URL under the key getTrend through EndpointManager and logs it on every
 * call.
 */
package com.selledor.ecodrive.model.service.journey;

import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;

/**
 * Request class for service GetTrend: the eco-index trend baseline of a vehicle.
 */
public class GetTrendBaseLineRequest extends ServiceRequest<GetTrendBaselineResponse> {

	private String authToken;
	private String vehicleId;

	public GetTrendBaseLineRequest() {
		super(GetTrendBaselineResponse.class);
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
		String endpoint = EndpointManager.getInstance().getUrl("getTrend");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}

}

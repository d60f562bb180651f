/*
 * Describes an UpdateDefaultLoad call carrying the token, the vehicle id and the load; the answer
 * body is never parsed, so a successful call reaches the listener as requestPerformed(null).
 */
package com.selledor.ecodrive.model.service.user;

import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;

/**
 * Request class for service UpdateDefaultLoad: the vehicle's usual load. Void response.
 */
public class UpdateDefaultLoadRequest extends ServiceRequest<Void> {

	private String authToken;
	private String vehicleId;
	/**
	 * An int field, so it is written as 0 when never set.
	 */
	private int defaultLoad;

	public UpdateDefaultLoadRequest() {
		// Void as the output class makes NetworkService.deliver skip parsing entirely, even when
		// the server sends a body.
		super(Void.class);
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

	public int getDefaultLoad() {
		return defaultLoad;
	}

	public void setDefaultLoad(int defaultLoad) {
		this.defaultLoad = defaultLoad;
	}

	@Override
	public String getEndpoint() {
		String endpoint = EndpointManager.getInstance().getUrl("updateDefaultLoad");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}

}

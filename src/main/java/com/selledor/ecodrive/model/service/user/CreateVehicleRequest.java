/*
 * Describes one create-vehicle call: the caller sets the auth token, the Vehicle and a default
 * load, and getEndpoint supplies the URL. CreateVehicleResponse is both the type argument and the
 * class passed to the ServiceRequest constructor, so the two have to be changed together.
 */
package com.selledor.ecodrive.model.service.user;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.Vehicle;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

public class CreateVehicleRequest extends ServiceRequest<CreateVehicleResponse> {
	private String authToken;
	private Vehicle vehicle;
	/**
	 * This is a primitive int, so it stays 0 unless setDefaultLoad is called.
	 */
	private int defaultLoad;

	public CreateVehicleRequest() {
		super(CreateVehicleResponse.class);
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	public int getDefaultLoad() {
		return defaultLoad;
	}

	public void setDefaultLoad(int defaultLoad) {
		this.defaultLoad = defaultLoad;
	}

	@Override
	public String getEndpoint() {
		// Each call looks up the "createVehicle" key and logs the result under "ECODRIVE-URL"
		// before returning it.
		String endpoint = EndpointManager.getInstance().getUrl("createVehicle");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}
}

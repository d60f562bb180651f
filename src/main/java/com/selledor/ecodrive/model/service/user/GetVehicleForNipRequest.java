/*
 * Describes a GetVehicleForNip call: the token and NIP are serialized through their getters into
 * the JSON body, and the answer is parsed into GetVehicleForNipResponse, the class named in the
 * constructor.
 */
package com.selledor.ecodrive.model.service.user;

import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;

/**
 * Request class for service GetVehicleForNip: the vehicle registered under a NIP (the car's own id).
 */
public class GetVehicleForNipRequest extends ServiceRequest<GetVehicleForNipResponse> {

	private String authToken;
	/**
	 * Sent exactly as set; nothing here checks for null or an empty value before the request is
	 * posted.
	 */
	private String nip;

	public GetVehicleForNipRequest() {
		super(GetVehicleForNipResponse.class);
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	@Override
	public String getEndpoint() {
		// Looked up again on each call, so a changed endpoint table takes effect for the next
		// request.
		String endpoint = EndpointManager.getInstance().getUrl("getVehicleForNip");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}

}

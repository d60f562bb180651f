/*
 * Describes a GetUser call whose only body field is the auth token; NetworkService posts it as
 * JSON and parses a 200 answer into GetUserResponse.
 */
package com.selledor.ecodrive.model.service.user;

import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;

/**
 * Request class for service GetUser: the user, drivers and vehicles of the token.
 */
public class GetUserRequest extends ServiceRequest<GetUserResponse> {

	private String authToken;

	public GetUserRequest() {
		super(GetUserResponse.class);
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	@Override
	public String getEndpoint() {
		// Resolved by key on every call; a relative result is put on the EcoDrive domain by
		// NetworkService before the connection is opened.
		String endpoint = EndpointManager.getInstance().getUrl("getUser");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}

}

/*
 * Describes one remove-application-registration call. The registration is named only by a type
 * string, not by a full ApplicationRegistration object as in the add request. getEndpoint supplies
 * the URL, and Void is both the type argument and the constructor's class argument.
 */
package com.selledor.ecodrive.model.service.user;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

public class RemoveApplicationRegistrationRequest extends ServiceRequest<Void> {
	private String authToken;
	/**
	 * A plain String, so it is null until setApplicationRegistrationType is called.
	 */
	private String applicationRegistrationType;

	public RemoveApplicationRegistrationRequest() {
		super(Void.class);
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getApplicationRegistrationType() {
		return applicationRegistrationType;
	}

	public void setApplicationRegistrationType(String applicationRegistrationType) {
		this.applicationRegistrationType = applicationRegistrationType;
	}

	@Override
	public String getEndpoint() {
		// Looks up the "removeApplicationRegistration" key on each call and logs it under
		// "ECODRIVE-URL".
		String endpoint = EndpointManager.getInstance().getUrl("removeApplicationRegistration");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}
}

/*
 * Describes one add-application-registration call: the caller sets the auth token and the
 * ApplicationRegistration through the setters, and getEndpoint supplies the URL. Void is both the
 * type argument and the class handed to the ServiceRequest constructor, so the request declares no
 * response type.
 */
package com.selledor.ecodrive.model.service.user;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.ApplicationRegistration;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

public class AddApplicationRegistrationRequest extends ServiceRequest<Void> {
	private String authToken;
	private ApplicationRegistration applicationRegistration;
	
	public AddApplicationRegistrationRequest() {
		super(Void.class);
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public ApplicationRegistration getApplicationRegistration() {
		return applicationRegistration;
	}

	public void setApplicationRegistration(ApplicationRegistration applicationRegistration) {
		this.applicationRegistration = applicationRegistration;
	}
	
	@Override
	public String getEndpoint() {
		// The URL is looked up under the key "addApplicationRegistration" each time this runs. It
		// is logged under the "ECODRIVE-URL" tag before being returned, so every endpoint request
		// leaves a trace of the address used.
		String endpoint = EndpointManager.getInstance().getUrl("addApplicationRegistration");
		MessageUtility.inlineDebug("ECODRIVE-URL",endpoint);
		return endpoint;
	}
}

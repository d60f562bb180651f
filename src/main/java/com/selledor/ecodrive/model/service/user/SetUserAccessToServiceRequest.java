/*
 * Describes one set-user-access-to-service call made of three strings: fiatId, an auth token and
 * an application id. getEndpoint supplies the URL, and Void is both the type argument and the
 * class given to the ServiceRequest constructor, so no response type is declared. Each field is
 * null until its setter is called.
 */
package com.selledor.ecodrive.model.service.user;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

public class SetUserAccessToServiceRequest extends ServiceRequest<Void> {
	private String fiatId;
	private String authToken;
	private String applicationId;

	public SetUserAccessToServiceRequest() {
		super(Void.class);
	}

	public String getFiatId() {
		return fiatId;
	}

	public void setFiatId(String fiatId) {
		this.fiatId = fiatId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	@Override
	public String getEndpoint() {
		// Looks up the "setUserAccessToService" key on each call and logs it under "ECODRIVE-URL"
		// before returning it.
		String endpoint = EndpointManager.getInstance().getUrl("setUserAccessToService");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}
}

/*
 * Describes one record-social-network-share call: the caller sets the auth token, a numeric social
 * network type and a count of items shared, and getEndpoint supplies the URL. Void is both the
 * type argument and the constructor's class argument, so no response type is declared.
 */
package com.selledor.ecodrive.model.service.user;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

public class RecordSocialNetworkShareRequest extends ServiceRequest<Void> {
	private String authToken;
	/**
	 * Both this and numInfoShared are primitive ints, so an unset value stays 0 rather than null.
	 */
	private int socialNetworkType;
	private int numInfoShared;

	public RecordSocialNetworkShareRequest() {
		super(Void.class);
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public int getSocialNetworkType() {
		return socialNetworkType;
	}

	public void setSocialNetworkType(int socialNetworkType) {
		this.socialNetworkType = socialNetworkType;
	}

	public int getNumInfoShared() {
		return numInfoShared;
	}

	public void setNumInfoShared(int numInfoShared) {
		this.numInfoShared = numInfoShared;
	}

	@Override
	public String getEndpoint() {
		// Looks up the "recordSocialNetworkShare" key on every call and logs the URL under
		// "ECODRIVE-URL" before returning it.
		String endpoint = EndpointManager.getInstance().getUrl("recordSocialNetworkShare");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}
}

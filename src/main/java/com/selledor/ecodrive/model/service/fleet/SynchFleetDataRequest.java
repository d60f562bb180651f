package com.selledor.ecodrive.model.service.fleet;

import com.torlelor.common.network.service.EndpointManager;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * Business Java Object used as Request for update fleet data service
 */
public class SynchFleetDataRequest extends ServiceRequest<Void> {

	/**
	 * The version id of this class for serialization
	 */
	private static final long serialVersionUID = 6189368340467650547L;

	/**
	 * The fleet code
	 */
	protected String fleetCode;
	/**
	 * The authentication token
	 */
	protected String authToken;
	/**
	 * The URL fleet
	 */
	protected String fleetUrl;
	/**
	 * The URL fleet data
	 */
	protected String fleetUrlData;

	/**
	 * Typed with Void and given Void.class, so no response body is mapped for this call.
	 */
	public SynchFleetDataRequest() {
		super(Void.class);
	}

	/**
	 * Gets the fleet code
	 */
	@JsonProperty("fleetcode")
	public String getFleetCode() {
		return fleetCode;
	}

	/**
	 * Sets the fleet code
	 *
	 * @param fleetCode
	 */
	@JsonProperty("fleetcode")
	public void setFleetCode(String fleetCode) {
		this.fleetCode = fleetCode;
	}

	/**
	 * Gets the authtoken
	 */
	@JsonProperty("authtoken")
	public String getAuthToken() {
		// The key is the lowercase authtoken, unlike the authToken key in the authenticate
		// request. Jackson matches names case-sensitively by default, so the two keys are not
		// interchangeable.
		return authToken;
	}

	/**
	 * Sets the authtoken
	 *
	 * @param authToken
	 */
	@JsonProperty("authtoken")
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	@JsonProperty("rqFleetUrl")
	public String getFleetUrl() {
		return fleetUrl;
	}

	@JsonProperty("rqFleetUrl")
	public void setFleetUrl(String fleetUrl) {
		this.fleetUrl = fleetUrl;
	}

	/**
	 * rqFleetUrlData is a key separate from rqFleetUrl, and both are sent when set.
	 */
	@JsonProperty("rqFleetUrlData")
	public String getFleetUrlData() {
		return fleetUrlData;
	}

	@JsonProperty("rqFleetUrlData")
	public void setFleetUrlData(String fleetUrlData) {
		this.fleetUrlData = fleetUrlData;
	}

	@Override
	public String getEndpoint() {
		// The URL comes only from the synchFleetData key, and none of the fields here are added to
		// it.
		String endpoint = EndpointManager.getInstance().getUrl("synchFleetData");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}

}

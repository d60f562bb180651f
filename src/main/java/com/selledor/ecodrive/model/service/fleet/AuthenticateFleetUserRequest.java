package com.selledor.ecodrive.model.service.fleet;

import com.torlelor.common.network.service.EndpointManager;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * Business Java Object used as Request for Fleet authenticate user service
 */
public class AuthenticateFleetUserRequest extends ServiceRequest<AuthenticateFleetUserResponse> {

	/**
	 * The version id of this class for serialization
	 */
	private static final long serialVersionUID = 8638847732504554296L;

	/**
	 * The Application Id representing the Ecodrive user
	 */
	protected String localApplicationId;
	/**
	 * The email address
	 */
	protected String localEmailAddress;
	/**
	 * the auth token
	 */
	protected String localAuthToken;
	/**
	 * The fleet code
	 */
	protected String fleetCode;

	/**
	 * Sent under the JSON key rqFleetUrl, the same key the other fleet requests use. The
	 * annotations on the getter and setter set that name, not the field name.
	 */
	protected String fleetURL;

	/**
	 * Default constructor
	 */
	public AuthenticateFleetUserRequest() {
		// The class passed here must match the type argument of ServiceRequest,
		// AuthenticateFleetUserResponse.
		super(AuthenticateFleetUserResponse.class);
	}

	/**
	 * Gets the application id
	 */
	@JsonProperty("applicationid")
	public String getApplicationId() {
		return localApplicationId;
	}

	/**
	 * Sets the application id
	 *
	 * @param localapplicationId
	 */
	@JsonProperty("applicationid")
	public void setApplicationId(String localapplicationId) {
		this.localApplicationId = localapplicationId;
	}

	/**
	 * Gets the email address
	 */
	@JsonProperty("emailAddress")
	public String getEmailAddress() {
		return localEmailAddress;
	}

	/**
	 * Sets the email address
	 *
	 * @param localemailAddress
	 */
	@JsonProperty("emailAddress")
	public void setEmailAddress(String localemailAddress) {
		this.localEmailAddress = localemailAddress;
	}

	/**
	 * Gets the auth token
	 */
	@JsonProperty("authToken")
	public String getAuthToken() {
		return localAuthToken;
	}

	/**
	 * Sets the auth token
	 *
	 * @param localauthToken
	 */
	@JsonProperty("authToken")
	public void setAuthToken(String localauthToken) {
		this.localAuthToken = localauthToken;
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
	 * @param localfleetCode
	 */
	@JsonProperty("fleetcode")
	public void setFleetCode(String localfleetCode) {
		this.fleetCode = localfleetCode;
	}

	/**
	 * Both accessors carry the same JSON name, so reading and writing use one key.
	 */
	@JsonProperty("rqFleetUrl")
	public String getFleetURL() {
		return fleetURL;
	}

	@JsonProperty("rqFleetUrl")
	public void setFleetURL(String fleetURL) {
		this.fleetURL = fleetURL;
	}

	/**
	 * Gets the URL of the Authenticate Fleet User Service
	 *
	 * @return the endpoint
	 */
	@Override
	@JsonIgnore
	public String getEndpoint() {
		// JsonIgnore keeps this getter out of the serialized body. The URL is looked up by key on
		// every call, not stored in the request, and it is logged in full.
		String endpoint = EndpointManager.getInstance().getUrl("ecodriveSSOAuthenticateFleetUser");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}
}

package com.selledor.ecodrive.model.service.fleet;

import com.torlelor.common.network.service.EndpointManager;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.Language;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.UserInfo;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * Business Java Object used as Request for Fleet user creation service
 */
public class CreateFleetUserRequest extends ServiceRequest<CreateFleetUserResponse> {

	/**
	 * The version id of this class for serialization
	 */
	private static final long serialVersionUID = 1516878960651693499L;
	/**
	 * The ApplicationID representing the Ecodrive user
	 */
	@JsonProperty("applicationid")
	private String applicationID;
	/**
	 * The email address
	 */
	@JsonProperty("emailAddress")
	private String emailAddress;
	/**
	 * The password
	 */
	@JsonProperty("password")
	private String password;
	/**
	 * The fleet code
	 */
	@JsonProperty("fleetcode")
	private String fleetcode;
	/**
	 * The user information
	 */
	@JsonProperty("info")
	private UserInfo info;
	/**
	 * The market code
	 */
	@JsonProperty("marketCode")
	private MarketCode marketCode;

	/**
	 * The field is spelled rgFleetUrl, but its JSON key is rqFleetUrl because the key comes from
	 * this annotation. Renaming the field or its accessors does not change what goes over the
	 * wire.
	 */
	@JsonProperty("rqFleetUrl")
	private String rgFleetUrl;

	/**
	 * As with the other fields here, the JSON name is set on the field, not on the accessors.
	 */
	@JsonProperty("language")
	private Language language;

	/**
	 * Default constructor
	 */
	public CreateFleetUserRequest() {
		// The class passed here must match the type argument of ServiceRequest,
		// CreateFleetUserResponse.
		super(CreateFleetUserResponse.class);
	}

	/**
	 * Gets the application id
	 */
	public String getApplicationID() {
		return applicationID;
	}

	/**
	 * Sets the application id
	 *
	 * @param applicationID
	 */
	public void setApplicationID(String applicationID) {
		this.applicationID = applicationID;
	}

	/**
	 * Gets the email address
	 */
	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * @param emailAddress
	 */
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * Gets the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gets the fleetcode
	 */
	public String getFleetcode() {
		return fleetcode;
	}

	/**
	 * Sets the fleetcode
	 * 
	 * @param fleetcode
	 */
	public void setFleetcode(String fleetcode) {
		this.fleetcode = fleetcode;
	}

	/**
	 * The accessors keep the rg spelling, so Java callers use getRgFleetUrl and setRgFleetUrl
	 * while the payload still uses rqFleetUrl.
	 */
	public String getRgFleetUrl() {
		return rgFleetUrl;
	}

	public void setRgFleetUrl(String rgFleetUrl) {
		this.rgFleetUrl = rgFleetUrl;
	}

	/**
	 * Gets the userinfo
	 * 
	 * @return
	 */
	public UserInfo getInfo() {
		return info;
	}

	/**
	 * Sets the user info
	 * 
	 * @param info
	 */
	public void setInfo(UserInfo info) {
		this.info = info;
	}

	/**
	 * Gets the market code
	 */
	public MarketCode getMarketCode() {
		return marketCode;
	}

	/**
	 * Sets the market code
	 * 
	 * @param marketCode
	 */
	public void setMarketCode(MarketCode marketCode) {
		this.marketCode = marketCode;
	}

	/**
	 * Get the Language
	 * 
	 * @return
	 */
	public Language getLanguage() {
		return language;
	}

	/**
	 * set the language
	 * 
	 * @param language
	 */
	public void setLanguage(Language language) {
		this.language = language;
	}

	/**
	 * Gets the URL of the Create Fleet User Service
	 *
	 * @return the endpoint
	 */
	@Override
	public String getEndpoint() {
		// Unlike AuthenticateFleetUserRequest, this getter has no JsonIgnore. The URL is looked up
		// by the createFleetUser key on each call and logged as returned.
		String endpoint = EndpointManager.getInstance().getUrl("createFleetUser");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;

	}
}

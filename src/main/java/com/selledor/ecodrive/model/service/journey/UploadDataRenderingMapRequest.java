package com.selledor.ecodrive.model.service.journey;

import com.selledor.ecodrive.model.service.FileUploadServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * Request class for service UploadDataRenderingMap
 */
public class UploadDataRenderingMapRequest extends FileUploadServiceRequest<UploadDataRenderingMapResponse> {

	/**
	 * The version id of this class for serialization
	 */
	private static final long serialVersionUID = 6321797709812204570L;

	/** The Authentication Token */
	private String authToken;

	/**
	 * The Default constuctor
	 */
	public UploadDataRenderingMapRequest() {
		super(UploadDataRenderingMapResponse.class);
	}

	/**
	 * Gets the authentication token
	 * 
	 * @return
	 */
	public String getAuthToken() {
		return authToken;
	}

	/**
	 * Sets the authentication token
	 * 
	 * @param authToken
	 */
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	/**
	 * Gets the endpoint or the service.
	 * 
	 * @return the endPoint
	 */
	@Override
	public String getEndpoint() {
		StringBuffer endpoint = new StringBuffer();
		// This builds a relative path with no host, and the token is not URL encoded. For example,
		// token abc gives JourneySrv.svc/json/uploadDataRenderingMap?authToken=abc, and a null
		// token gives authToken=null.
		endpoint.append("JourneySrv.svc/json/").append("uploadDataRenderingMap").append("?authToken=")
				.append(authToken);
		// the auth token is masked in the logged URL
		MessageUtility.inlineDebug("ECODRIVE-URL", authToken == null || authToken.isEmpty() ? endpoint.toString()
				: endpoint.toString().replace(authToken, "***"));
		// The returned URL keeps the real token, and only the logged copy is masked. The empty
		// check prevents replace from putting *** between every character.
		return endpoint.toString();
	}
}

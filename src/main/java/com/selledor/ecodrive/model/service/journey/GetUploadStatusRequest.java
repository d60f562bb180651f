package com.selledor.ecodrive.model.service.journey;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * Request class for service GetUploadStatus
 */
public class GetUploadStatusRequest extends ServiceRequest<GetUploadStatusResponse> {

	/** The Authentication Token */
	private String authToken;

	/** The ID of a submission Upload Pack */
	private String uploadID;

	/**
	 * Default constructor
	 */
	public GetUploadStatusRequest() {
		// The class passed here must match the type argument of ServiceRequest,
		// GetUploadStatusResponse.
		super(GetUploadStatusResponse.class);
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
	 * Gets the uploadID
	 * 
	 * @return
	 */
	public String getUploadID() {
		return uploadID;
	}

	/**
	 * Sets the uploadID
	 * 
	 * @param uploadID
	 */
	public void setUploadID(String uploadID) {
		this.uploadID = uploadID;
	}

	/**
	 * Gets the endpoint for service
	 * 
	 * @return
	 */
	@Override
	public String getEndpoint() {
		// The URL comes only from the getUploadStatus key. Neither authToken nor uploadID is put
		// into it here, unlike the upload requests.
		String endpoint = EndpointManager.getInstance().getUrl("getUploadStatus");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}
}

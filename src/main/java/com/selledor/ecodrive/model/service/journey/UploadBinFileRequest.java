package com.selledor.ecodrive.model.service.journey;

import com.selledor.ecodrive.model.service.FileUploadServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Request class for service UploadBinFile
 */
public class UploadBinFileRequest extends FileUploadServiceRequest<UploadBinFileResponse> {

	/**
	 * The version id of this class for serialization
	 */
	private static final long serialVersionUID = 2454462022994833724L;

	/** The Authentication Token */
	private String authToken;

	/** The Vehicle Identification Number */
	private String vehicleId;

	/** The renderingMapId of journey */
	private String serverDataRenderingMapId;

	/**
	 * Default constructor
	 */
	public UploadBinFileRequest() {
		super(UploadBinFileResponse.class);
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
	 * Gets the vehicleID
	 * 
	 * @return
	 */
	public String getVehicleId() {
		return vehicleId;
	}

	/**
	 * Sets the vehichleID
	 * 
	 * @param vehicleId
	 */
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	/**
	 * Gets the serverDataRenderingMapId
	 * 
	 * @return
	 */
	public String getServerDataRenderingMapId() {
		return serverDataRenderingMapId;
	}

	/**
	 * Sets the data rendering id
	 * 
	 * @param serverDataRenderingMapId
	 */
	public void setServerDataRenderingMapId(String serverDataRenderingMapId) {
		this.serverDataRenderingMapId = serverDataRenderingMapId;
	}

	/**
	 * Gets the endpoint for service
	 * 
	 * @return
	 */
	@Override
	public String getEndpoint() {
		StringBuffer endpoint = new StringBuffer();
		// This builds a relative path with no host. The vehicle id is URL encoded here; the token
		// arrives already encoded from UploadBinService. A null field becomes the text null. For
		// example, token abc, map id 7 and vehicle V1 give
		// JourneySrv.svc/json/uploadBinFile?authToken=abc&serverDataRenderingMapId=7&vehicleId=V1.
		endpoint.append("JourneySrv.svc/json/").append("uploadBinFile?").append("authToken=").append(authToken)
				.append("&").append("serverDataRenderingMapId=").append(serverDataRenderingMapId).append("&")
				.append("vehicleId=").append(encode(vehicleId));
		// the auth token is masked in the logged URL
		MessageUtility.inlineDebug("ECODRIVE-URL", authToken == null || authToken.isEmpty() ? endpoint.toString()
				: endpoint.toString().replace(authToken, "***"));
		// The caller gets the real token, and only the logged copy is masked. The null and empty
		// check matters: replace with an empty target would put *** between every character, and a
		// null target would throw. Every occurrence of the token text is masked, even inside other
		// values.
		return endpoint.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

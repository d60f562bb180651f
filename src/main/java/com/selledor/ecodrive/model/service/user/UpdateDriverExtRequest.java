/*
 * Describes one update-driver-ext call: an auth token, a vehicle id, four user figures held as
 * text, and a RegenSummaryInfos flag also held as text. getEndpoint supplies the URL, and Void is
 * both the type argument and the constructor's class argument. The setters just overwrite fields,
 * so the order of calls does not matter.
 */
package com.selledor.ecodrive.model.service.user;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

public class UpdateDriverExtRequest extends ServiceRequest<Void> {

	private String authToken;
	private String vehicleid;
	/**
	 * These four figures are Strings that start as null, so any one left unset stays null.
	 */
	private String UserEcotrend = null;
	private String UserProjectedCo2Saved = null;
	private String UserProjectedMoneySaved = null;
	private String UserProjectedFuelSaved = null;
	
	
	/**
	 * Starts as the string "true" rather than null, so a request built without calling
	 * setRegenSummaryInfos still carries "true".
	 */
	private String RegenSummaryInfos = "true";

	public UpdateDriverExtRequest() {
		super(Void.class);
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	
	public String getVehicleid() {
		return vehicleid;
	}

	public void setVehicleid(String vehicleid) {
		this.vehicleid = vehicleid;
	}
	
	public String getUserEcotrend() {
		return UserEcotrend;
	}

	public void setUserEcotrend(String value) {
		UserEcotrend = value;
	}
	
	public String getUserProjectedCo2Saved() {
		return UserProjectedCo2Saved;
	}

	public void setUserProjectedCo2Saved(String value) {
		UserProjectedCo2Saved = value;
	}
	
	public String getUserProjectedMoneySaved() {
		return UserProjectedMoneySaved;
	}

	public void setUserProjectedMoneySaved(String value) {
		UserProjectedMoneySaved = value;
	}
	
	public String getUserProjectedFuelSaved() {
		return UserProjectedFuelSaved;
	}

	public void setUserProjectedFuelSaved(String value) {
		UserProjectedFuelSaved = value;
	}

	@Override
	public String getEndpoint() {
		// Looks up the "updateDriverExt" key on each call and logs it under "ECODRIVE-URL".
		String endpoint = EndpointManager.getInstance().getUrl("updateDriverExt");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}
	
	public String getRegenSummaryInfos() {
		return RegenSummaryInfos;
	}

	public void setRegenSummaryInfos(String value) {
		RegenSummaryInfos = value;
	}
}

/*
 * Carries an auth token, a vehicle id and a cutoff Calendar for the modified-journeys call, and
 * names GetJourneysModifiedSinceResponse as the reply class. Note that the endpoint key is
 * getJourneyModifiedSince, singular, as written.
 */
package com.selledor.ecodrive.model.service.journey;

import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import java.util.Calendar;

/**
 * Request class for service GetJourneyModifiedSince: the journeys of a vehicle changed after a time.
 */
public class GetJourneysModifiedSinceRequest extends ServiceRequest<GetJourneysModifiedSinceResponse> {

	private String authToken;
	private String vehicleId;
	/**
	 * Stored as the caller gives it; nothing in this class converts its time zone.
	 */
	private Calendar modifiedDateUTC;

	public GetJourneysModifiedSinceRequest() {
		super(GetJourneysModifiedSinceResponse.class);
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public Calendar getModifiedDateUTC() {
		return modifiedDateUTC;
	}

	public void setModifiedDateUTC(Calendar modifiedDateUTC) {
		this.modifiedDateUTC = modifiedDateUTC;
	}

	@Override
	public String getEndpoint() {
		String endpoint = EndpointManager.getInstance().getUrl("getJourneyModifiedSince");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}

}

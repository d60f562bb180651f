package com.selledor.ecodrive.model.service.journey;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.JourneyUpdate;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * Request class for service UpdateJourneys
 */
public class UpdateJourneysRequest extends ServiceRequest<Void> {

	/** The Authentication Token */
	private String authToken;

	/** The Journey Updates */
	private JourneyUpdate[] journeyUpdates;

	/**
	 * Default constructor
	 */
	public UpdateJourneysRequest() {
		// Typed with Void and given Void.class, so no response body is mapped for this call.
		super(Void.class);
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
	 * Gets the journeys updates
	 * 
	 * @return
	 */
	public JourneyUpdate[] getJourneyUpdates() {
		return journeyUpdates;
	}

	/**
	 * Sets the journeys updates
	 * 
	 * @param journeyUpdates
	 */
	public void setJourneyUpdates(JourneyUpdate[] journeyUpdates) {
		// The array is stored as given, not copied, so later changes the caller makes to it show
		// up in this request.
		this.journeyUpdates = journeyUpdates;
	}

	/**
	 * Gets the endpoint for service
	 * 
	 * @return
	 */
	@Override
	public String getEndpoint() {
		// The URL comes only from the updateJourneys key, and neither field is added to it.
		String endpoint = EndpointManager.getInstance().getUrl("updateJourneys");
		MessageUtility.inlineDebug("ECODRIVE-URL", endpoint);
		return endpoint;
	}
}

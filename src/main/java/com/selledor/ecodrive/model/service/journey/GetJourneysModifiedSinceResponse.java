package com.selledor.ecodrive.model.service.journey;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Response class for service GetJourneysModifiedSince
 */
public class GetJourneysModifiedSinceResponse implements Serializable {

	/**
	 * The version id of this class for serialization
	 */
	private static final long serialVersionUID = -147452450698526037L;

	/** Result */
	private Object journeys;

	/**
	 * Gets the journeys list
	 * 
	 * @return
	 */
	public Object getJourneys() {
		return journeys;
	}

	/**
	 * Sets the journeys
	 * 
	 * @param journeys
	 */
	@JsonProperty("GetJourneyModifiedSinceResult")
	public void setJourneys(Object journeys) {
		// The key is spelled GetJourneyModifiedSinceResult. Because the type is Object, Jackson
		// binds generic maps, lists or scalars here, not Journey objects.
		this.journeys = journeys;
	}

}

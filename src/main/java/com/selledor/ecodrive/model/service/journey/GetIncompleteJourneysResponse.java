package com.selledor.ecodrive.model.service.journey;

import com.torlelor.common.ecodriveModel.Journey;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Response class for service GetIncompleteJourneys
 */
public class GetIncompleteJourneysResponse implements Serializable {

	/**
	 * The version id of this class for serialization
	 */
	private static final long serialVersionUID = 2195775680493123022L;

	/** Result **/
	private Journey[] journeys;

	/**
	 * Gets the list of journey
	 * 
	 * @return
	 */
	public Journey[] getJourneys() {
		return journeys;
	}

	/**
	 * Sets the journeys
	 * 
	 * @param journeys
	 */
	@JsonProperty("GetIncompleteJourneysResult")
	public void setJourneys(Journey[] journeys) {
		// Only the setter carries the JSON name, so the GetIncompleteJourneysResult key fills this
		// array. If the key is absent, journeys stays null.
		this.journeys = journeys;
	}

}

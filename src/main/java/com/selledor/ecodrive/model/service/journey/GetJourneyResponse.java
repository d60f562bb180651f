package com.selledor.ecodrive.model.service.journey;

import com.torlelor.common.ecodriveModel.Journey;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Response class for service GetJourney
 */
public class GetJourneyResponse implements Serializable {

	/**
	 * The version id of this class for serialization
	 */
	private static final long serialVersionUID = 3626904995594337287L;

	/** Result */
	private Journey journey;

	/**
	 * Gets the journey
	 * 
	 * @return
	 */
	public Journey getJourney() {
		return journey;
	}

	/**
	 * Sets the journey
	 * 
	 * @param journey
	 */
	@JsonProperty("GetJourneyResult")
	public void setJourney(Journey journey) {
		// The GetJourneyResult key fills this field. If the key is missing, the journey stays
		// null.
		this.journey = journey;
	}

}

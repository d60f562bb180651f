/*
 * Reads the JSON key GetTrendResult into an int eco index; when the key is absent, the field keeps
 * its default of 0.
 */
package com.selledor.ecodrive.model.service.journey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service GetTrend: the baseline eco index.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTrendBaselineResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("GetTrendResult")
	private int ecoIndex;

	public int getEcoIndex() {
		return ecoIndex;
	}

	public void setEcoIndex(int ecoIndex) {
		this.ecoIndex = ecoIndex;
	}

}

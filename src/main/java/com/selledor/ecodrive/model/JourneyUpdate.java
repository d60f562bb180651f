/*
 * Pairs a journey id with an integer load; Jackson fills the fields through the JSON names
 * JourneyId and Load.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class JourneyUpdate implements Serializable {

	private static final long serialVersionUID = 2774260099779630213L;
	@JsonProperty(value = "JourneyId")
	private String	journeyId;
	@JsonProperty(value = "Load")
	private int		load;
	
	public String getJourneyId() {
		return journeyId;
	}
	public void setJourneyId(String journeyId) {
		this.journeyId = journeyId;
	}
	public int getLoad() {
		return load;
	}
	public void setLoad(int load) {
		this.load = load;
	}

	
}

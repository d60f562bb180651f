/*
 * Holds an overall upload state, a status text and an array of per-journey UploadJourneyStatus
 * entries, filled by Jackson from the JSON names State, StatusDescription and Journeys.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * <p>
 * The simplistic Java object representation of the 'UploadStatus' response object 
 * from the EcoIndex Server.
 * </p>
 *
 */
public class UploadStatus implements Serializable { 

	@JsonProperty(value = "State")
	private UploadState state;
	
	@JsonProperty(value = "StatusDescription") 
	private String		statusDescription;
	/**
	 * Stays null when the JSON omits Journeys, and the getter returns this same array instance, so
	 * changes to it change this object.
	 */
	@JsonProperty(value = "Journeys") 
	private UploadJourneyStatus[] journeys;
	
	
	public UploadState getState() {
		return state;
	}
	public void setState(UploadState state) {
		this.state = state;
	}
	public String getStatusDescription() {
		return statusDescription;
	}
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
	public UploadJourneyStatus[] getJourneys() {
		return journeys;
	}
	public void setJourneys(UploadJourneyStatus[] journeys) {
		this.journeys = journeys;
	}
	  
	
}

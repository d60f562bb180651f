/*
 * Holds the outcome of uploading one journey: its id, an UploadJourneyResult, a description text
 * and a start date, each filled by Jackson through field annotations.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Calendar;

/**
 * <p>
 * The simplistic Java object representation of the 'UploadJourneyStatus' response object 
 * from the EcoIndex Server.
 * </p>
 */
public class UploadJourneyStatus implements Serializable { 

	@JsonProperty(value = "JourneyID") 
	private String	journeyId;
		
	/**
	 * Holds an enum value, so Jackson must map the JSON Result to one of Successful, Failed or
	 * Processing.
	 */
	@JsonProperty(value = "Result") 
	private UploadJourneyResult result;
		
	@JsonProperty(value = "ResultDescription") 
	private String	resultDescription;
		
	/**
	 * No date format is set here, so how StartDate is parsed into a Calendar depends on the
	 * ObjectMapper configuration in use.
	 */
	@JsonProperty(value = "StartDate")
	private Calendar startDate;
		

	public String getJourneyId() {
		return journeyId;
	}
	public void setJourneyId(String journeyId) {
		this.journeyId = journeyId;
	}
	public UploadJourneyResult getResult() {
		return result;
	}
	public void setResult(UploadJourneyResult result) {
		this.result = result;
	}
	public String getResultDescription() {
		return resultDescription;
	}
	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}
	public Calendar getStartDate() {
		return startDate;
	}
	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}
	
	  
	
}

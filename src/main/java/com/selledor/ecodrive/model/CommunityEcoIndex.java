/*
 * Holds a date offset and an eco index as plain ints; Jackson binds the annotated private fields
 * directly to the JSON names DateOffset and EcoIndex.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CommunityEcoIndex implements Serializable { 
	private static final long 		serialVersionUID = 7397739619094641524L;
	@JsonProperty  (value = "DateOffset")
	private int dateOffset;
    @JsonProperty  (value = "EcoIndex")
	private int ecoIndex;
	 
	 
	public int getDateOffset() {
		return dateOffset;
	}
	public void setDateOffset(int dateOffset) {
		this.dateOffset = dateOffset;
	}
	public int getEcoIndex() {
		return ecoIndex;
	}
	public void setEcoIndex(int ecoIndex) {
		this.ecoIndex = ecoIndex;
	}
	 
	
	
	
	
}

/*
 * Pairs a server-side journey id with an integer load value; Jackson binds both through the field
 * annotations EcoIndexServerId and Load.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class JourneyLoadUpdate implements Serializable{
	private static final long serialVersionUID = 8621400553668700611L;
	@JsonProperty(value = "EcoIndexServerId")
	private String ecoIndexServerId;
	@JsonProperty(value = "Load")
	private int load;
	
	public String getEcoIndexServerId() {
		return ecoIndexServerId;
	}
	public void setEcoIndexServerId(String ecoIndexServerId) {
		this.ecoIndexServerId = ecoIndexServerId;
	}
	public int getLoad() {
		return load;
	}
	public void setLoad(int load) {
		this.load = load;
	}
	
	
}

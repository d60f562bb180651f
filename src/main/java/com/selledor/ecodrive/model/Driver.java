/*
 * Describes a driver, with a default load, an id, an owner flag and an attached Vehicle. Jackson
 * maps each property through the annotations on its getter and setter pair.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Driver implements Serializable { 
	private static final long serialVersionUID = 2576149375751772401L;
	private int defaultLoad;
	private String driverId;
	private boolean owner;
	private Vehicle vehicle;
	
	@JsonProperty(value = "DefaultLoad")
	public int getDefaultLoad() {
		return defaultLoad;
	}
	@JsonProperty(value = "DefaultLoad")
	public void setDefaultLoad(int defaultLoad) {
		this.defaultLoad = defaultLoad;
	}
	
	@JsonProperty(value = "DriverId")
	public String getDriverId() {
		return driverId;
	}
	@JsonProperty(value = "DriverId")
	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}
	
	/**
	 * The explicit name keeps the key as IsOwner; without it, Jackson would derive the property
	 * name owner from isOwner and setOwner.
	 */
	@JsonProperty(value = "IsOwner")
	public boolean isOwner() {
		return owner;
	}
	@JsonProperty(value = "IsOwner")
	public void setOwner(boolean owner) {
		this.owner = owner;
	}
	
	/**
	 * The vehicle is held by reference; the getter returns the stored instance and the setter
	 * replaces it.
	 */
	@JsonProperty(value = "Vehicle")
	public Vehicle getVehicle() {
		return vehicle;
	}
	@JsonProperty(value = "Vehicle")
	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	} 
}

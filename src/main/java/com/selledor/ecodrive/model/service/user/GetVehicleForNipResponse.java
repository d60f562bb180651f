/*
 * Wraps the vehicle that Jackson reads from the GetVehicleForNipResult member, with its nested
 * fields converted by NetworkService's configured mapper.
 */
package com.selledor.ecodrive.model.service.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.Vehicle;
import java.io.Serializable;

/**
 * Response class for service GetVehicleForNip.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetVehicleForNipResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the member is missing; when the answer body is empty, the listener receives a null
	 * response instead.
	 */
	@JsonProperty("GetVehicleForNipResult")
	private Vehicle vehicle;

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

}

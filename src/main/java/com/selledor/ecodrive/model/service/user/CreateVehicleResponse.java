/*
 * Holds the id of a newly created vehicle, read by Jackson from the CreateVehicleResult member of
 * the service answer; unknown members are skipped, so extra fields in the answer never make
 * parsing fail.
 */
package com.selledor.ecodrive.model.service.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service CreateVehicle: the new vehicle's id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateVehicleResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("CreateVehicleResult")
	private String vehicleId;

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

}

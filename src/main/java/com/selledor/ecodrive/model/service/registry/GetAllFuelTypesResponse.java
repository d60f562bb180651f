/*
 * Keeps GetAllFuelTypesResult as an untyped Object, so Jackson leaves plain lists, maps, strings
 * or numbers and callers must cast.
 */
package com.selledor.ecodrive.model.service.registry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service GetAllFuelTypes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllFuelTypesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("GetAllFuelTypesResult")
	private Object fuelTypes;

	public Object getFuelTypes() {
		return fuelTypes;
	}

	public void setFuelTypes(Object fuelTypes) {
		this.fuelTypes = fuelTypes;
	}

}

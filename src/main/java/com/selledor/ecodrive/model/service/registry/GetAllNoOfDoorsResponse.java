/*
 * Keeps GetAllNoOfDoorsResult as an untyped Object, so Jackson leaves plain lists, maps, strings
 * or numbers and callers must cast.
 */
package com.selledor.ecodrive.model.service.registry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service GetAllNoOfDoors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllNoOfDoorsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("GetAllNoOfDoorsResult")
	private Object noOfDoors;

	public Object getNoOfDoors() {
		return noOfDoors;
	}

	public void setNoOfDoors(Object noOfDoors) {
		this.noOfDoors = noOfDoors;
	}

}

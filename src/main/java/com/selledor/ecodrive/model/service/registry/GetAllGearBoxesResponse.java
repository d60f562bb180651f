/*
 * Keeps GetAllGearboxesResult as an untyped Object, so Jackson leaves plain lists, maps, strings
 * or numbers and callers must cast.
 */
package com.selledor.ecodrive.model.service.registry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service GetAllGearboxes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllGearBoxesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("GetAllGearboxesResult")
	private Object gearBoxes;

	public Object getGearBoxes() {
		return gearBoxes;
	}

	public void setGearBoxes(Object gearBoxes) {
		this.gearBoxes = gearBoxes;
	}

}

/*
 * Binds the array under the JSON key GetAllColorsResult, note the spelling, to Colour objects. The
 * car list passes the whole response to the brand picker.
 */
package com.selledor.ecodrive.model.service.registry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.registry.Colour;
import java.io.Serializable;

/**
 * Response class for service GetAllColors: the colours of a model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllColoursResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("GetAllColorsResult")
	private Colour[] colours;

	public Colour[] getColours() {
		return colours;
	}

	public void setColours(Colour[] colours) {
		this.colours = colours;
	}

}

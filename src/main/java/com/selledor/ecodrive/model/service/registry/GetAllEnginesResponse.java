/*
 * Keeps GetAllEnginesResult as an untyped Object, so Jackson leaves plain lists, maps, strings or
 * numbers that callers must cast.
 */
package com.selledor.ecodrive.model.service.registry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service GetAllEngines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllEnginesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("GetAllEnginesResult")
	private Object engines;

	public Object getEngines() {
		return engines;
	}

	public void setEngines(Object engines) {
		this.engines = engines;
	}

}

/*
 * Holds the version number as the raw string read from GetLastVersionNumberResult; nothing here
 * parses or compares it, and it is null if the key is absent.
 */
package com.selledor.ecodrive.model.service.registry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service GetLastVersionNumber.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetLastVersionNumberResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("GetLastVersionNumberResult")
	private String lastVersionNumber;

	public String getLastVersionNumber() {
		return lastVersionNumber;
	}

	public void setLastVersionNumber(String lastVersionNumber) {
		this.lastVersionNumber = lastVersionNumber;
	}

}

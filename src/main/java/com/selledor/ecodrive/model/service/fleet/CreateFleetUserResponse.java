/*
 * Holds the string read from the JSON key CreateFleetUserResult, null when the key is missing; any
 * other keys in the reply are ignored.
 */
package com.selledor.ecodrive.model.service.fleet;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service CreateFleetUser.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateFleetUserResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("CreateFleetUserResult")
	private String createFleetUserResult;

	public String getCreateFleetUserResult() {
		return createFleetUserResult;
	}

	public void setCreateFleetUserResult(String createFleetUserResult) {
		this.createFleetUserResult = createFleetUserResult;
	}

}

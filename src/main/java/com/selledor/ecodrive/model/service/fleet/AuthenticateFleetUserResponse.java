/*
 * Holds the string that Jackson reads from the JSON key AuthenticateFleetUserResult, leaving it
 * null when that key is missing; any other keys are ignored.
 */
package com.selledor.ecodrive.model.service.fleet;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service AuthenticateFleetUser.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthenticateFleetUserResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("AuthenticateFleetUserResult")
	private String authenticateFleetUserResult;

	public String getAuthenticateFleetUserResult() {
		return authenticateFleetUserResult;
	}

	public void setAuthenticateFleetUserResult(String authenticateFleetUserResult) {
		this.authenticateFleetUserResult = authenticateFleetUserResult;
	}

}

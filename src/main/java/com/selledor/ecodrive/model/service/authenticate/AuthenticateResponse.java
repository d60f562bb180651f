/*
 * Holds the token string that Jackson reads from the JSON key AuthenticateResult; the value stays
 * null if the key is absent, and other keys are ignored.
 */
package com.selledor.ecodrive.model.service.authenticate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service Authenticate: the EcoDrive token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthenticateResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("AuthenticateResult")
	private String authenticateResult;

	public String getAuthenticateResult() {
		return authenticateResult;
	}

	public void setAuthenticateResult(String authenticateResult) {
		this.authenticateResult = authenticateResult;
	}

}

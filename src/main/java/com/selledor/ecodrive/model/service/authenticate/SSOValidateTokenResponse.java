/*
 * Holds the SSOValidateTokenResult value as a boxed Boolean, so an absent key gives null rather
 * than false.
 */
package com.selledor.ecodrive.model.service.authenticate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service SSOValidateToken.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SSOValidateTokenResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("SSOValidateTokenResult")
	private Boolean valid;

	public Boolean getValid() {
		return valid;
	}

	public void setValid(Boolean valid) {
		this.valid = valid;
	}

}

/*
 * Holds the fault name and extra text from a non-200 error body; NetworkService.failed parses it
 * and passes it to requestFault only when the Fault member is present.
 */
package com.selledor.ecodrive.net;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A fault answered by the server, e.g. AuthenticationFault or UserNotOnEcoDriveFault, with its
 * additional information.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Fault implements Serializable {

	private static final long serialVersionUID = 3207441781350327201L;

	/**
	 * When this is null, for example a body of only {"AdditionalInfo":"x"}, the listener gets
	 * requestFailed with the HTTP code instead.
	 */
	@JsonProperty("Fault")
	private String fault;

	@JsonProperty("AdditionalInfo")
	private String additionalInfo;

	public String getFault() {
		return fault;
	}

	public void setFault(String fault) {
		this.fault = fault;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
}

/*
 * One consent entry: a type string and a boolean bound from the JSON keys Type and OptIn. An
 * absent OptIn leaves the primitive at false.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * One marketing consent of the user profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketingOptIn implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("Type")
	private String type;
	@JsonProperty("OptIn")
	private boolean optIn;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isOptIn() {
		return optIn;
	}

	public void setOptIn(boolean optIn) {
		this.optIn = optIn;
	}

}

/*
 * Names the in-car application and its version, bound by Jackson from the JSON keys Name and
 * Version; other keys in the JSON object are ignored, and missing ones leave the fields null.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The in-car application a vehicle records its data with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InCarApplication implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("Name")
	private String name;
	@JsonProperty("Version")
	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}

/*
 * Carries an application type and per-user data as two strings, which Jackson reads and writes
 * under the JSON names ApplicationType and ApplicationUserData; it is Serializable, so it can also
 * travel as a Java serialized object.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ApplicationRegistration implements Serializable {
	private static final long serialVersionUID = -5990319048047777429L;

	private String applicationType;
	private String applicationUserData;

	/**
	 * The same JSON name is placed on the getter and on the setter, so writing and reading use one
	 * capitalised key.
	 */
	@JsonProperty("ApplicationType")
	public String getApplicationType() {
		return this.applicationType;
	}
	@JsonProperty("ApplicationType")
	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	@JsonProperty("ApplicationUserData")
	public String getApplicationUserData() {
		return this.applicationUserData;
	}
	@JsonProperty("ApplicationUserData")
	public void setApplicationUserData(String applicationUserData) {
		this.applicationUserData = applicationUserData;
	}
}

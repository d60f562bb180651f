/*
 * Holds the string read from the JSON key MigrateUserResult, null when that key is absent; other
 * keys are ignored.
 */
package com.selledor.ecodrive.model.service.migration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service MigrateUser.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MigrateUserResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("MigrateUserResult")
	private String migrateUserResult;

	public String getMigrateUserResult() {
		return migrateUserResult;
	}

	public void setMigrateUserResult(String migrateUserResult) {
		this.migrateUserResult = migrateUserResult;
	}

}

/*
 * Keeps the single IdDB string that Jackson reads from the JSON; every other key is ignored.
 */
package com.selledor.ecodrive.model.service.authenticate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The user info saved from a SAML assertion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SamlUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("IdDB")
	private String idDB;

	public String getIdDB() {
		return idDB;
	}

	public void setIdDB(String idDB) {
		this.idDB = idDB;
	}

}

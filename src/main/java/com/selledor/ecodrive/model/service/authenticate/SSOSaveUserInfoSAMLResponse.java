/*
 * Wraps the SamlUserInfo object that Jackson reads from the JSON key SSOSaveUserInfoSAMLResult;
 * the field is null if that key is absent.
 */
package com.selledor.ecodrive.model.service.authenticate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service SSOSaveUserInfoSAML.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SSOSaveUserInfoSAMLResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("SSOSaveUserInfoSAMLResult")
	private SamlUserInfo samlUserInfo;

	public SamlUserInfo getSamlUserInfo() {
		return samlUserInfo;
	}

	public void setSamlUserInfo(SamlUserInfo samlUserInfo) {
		this.samlUserInfo = samlUserInfo;
	}

}

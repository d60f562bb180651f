/*
 * Holds the id string that Jackson reads from the JSON key UploadDataRenderingMapResult; it stays
 * null when that key is absent, and other keys are ignored.
 */
package com.selledor.ecodrive.model.service.journey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service UploadDataRenderingMap.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadDataRenderingMapResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("UploadDataRenderingMapResult")
	private String serverDataRenderingMapId;

	public String getServerDataRenderingMapId() {
		return serverDataRenderingMapId;
	}

	public void setServerDataRenderingMapId(String serverDataRenderingMapId) {
		this.serverDataRenderingMapId = serverDataRenderingMapId;
	}

}

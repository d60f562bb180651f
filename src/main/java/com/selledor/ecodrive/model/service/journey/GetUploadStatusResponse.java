/*
 * Wraps the UploadStatus object read from the JSON key GetUploadStatusResult, which stays null
 * when that key is missing; other keys are ignored.
 */
package com.selledor.ecodrive.model.service.journey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.UploadStatus;
import java.io.Serializable;

/**
 * Response class for service GetUploadStatus.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUploadStatusResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("GetUploadStatusResult")
	private UploadStatus uploadStatus;

	public UploadStatus getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(UploadStatus uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

}

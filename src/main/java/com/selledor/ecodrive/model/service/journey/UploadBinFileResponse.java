package com.selledor.ecodrive.model.service.journey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Response class for service UploadBinFile: the id to poll the upload status with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadBinFileResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("UploadBinFileResult")
	private String uploadId;

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

}

package com.torlelor.uc.mycar.backend.rest.bean.response;

import java.io.Serializable;

/**
 * Result block of every MyCar REST answer: status (OK / KO) with the error code and description.
 */
public class ResultStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String errorCode;
	private String errorDescription;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}

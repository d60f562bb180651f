package com.torlelor.uc.mycar.backend.rest.bean.response;

import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;

/**
 * Answer to a signal change (warning delete): the signal id.
 */
public class VehicleSignalResponse extends BeanResponse {

	private static final long serialVersionUID = 1L;

	private String signalId;

	public String getSignalId() {
		return signalId;
	}

	public void setSignalId(String signalId) {
		this.signalId = signalId;
	}
}

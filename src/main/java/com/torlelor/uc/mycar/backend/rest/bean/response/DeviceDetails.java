package com.torlelor.uc.mycar.backend.rest.bean.response;

import java.io.Serializable;

/**
 * One device (vehicle) of the user data answer with its parameters.
 */
public class DeviceDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vin;
	private DeviceParameter[] parameters;

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public DeviceParameter[] getParameters() {
		return parameters;
	}

	public void setParameters(DeviceParameter[] parameters) {
		this.parameters = parameters;
	}
}

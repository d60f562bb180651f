package com.torlelor.uc.mycar.backend.rest;

import com.torlelor.uc.mycar.dto.DeviceParameterBean;
import java.io.Serializable;
import java.util.List;

/**
 * A request handed to a service through the session ("HTTP_REQUEST_OBJECT"): url tail and parameters.
 */
public class HTTPRequestObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String urlToInvoke;
	private List<DeviceParameterBean> deviceParameters;

	public String getUrlToInvoke() {
		return urlToInvoke;
	}

	public void setUrlToInvoke(String urlToInvoke) {
		this.urlToInvoke = urlToInvoke;
	}

	public List<DeviceParameterBean> getDeviceParameters() {
		return deviceParameters;
	}

	public void setDeviceParameters(List<DeviceParameterBean> deviceParameters) {
		this.deviceParameters = deviceParameters;
	}
}

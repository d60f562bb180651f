package com.torlelor.uc.mycar.backend.rest.bean.response;

import com.torlelor.uc.mycar.dto.DeviceParameterBean;

/**
 * One name/value parameter of a device in the user data answer.
 */
public class DeviceParameter extends DeviceParameterBean {

	private static final long serialVersionUID = 1L;
}

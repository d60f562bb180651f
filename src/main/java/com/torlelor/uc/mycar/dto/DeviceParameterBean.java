/*
 * Pairs a parameter name with its value. Both are Strings that stay null until they are set, and
 * the bean is Serializable so it can be serialized along with the objects that hold it.
 */
package com.torlelor.uc.mycar.dto;

import java.io.Serializable;

/**
 * One name/value parameter of the user's vehicle, or of a request.
 */
public class DeviceParameterBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	/**
	 * Leaves the name and the value null until the setters are called.
	 */
	public DeviceParameterBean() {
	}

	public DeviceParameterBean(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

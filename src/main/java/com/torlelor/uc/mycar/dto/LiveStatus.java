/*
 * Holds one row of the live status list as three Strings: the field name, its value as text and a
 * description. It is Serializable, so the rows can be passed on with the objects that hold them.
 */
package com.torlelor.uc.mycar.dto;

import java.io.Serializable;

/**
 * One row of the live status list: field name, value and description.
 */
public class LiveStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String field;
	private String value;
	private String description;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}

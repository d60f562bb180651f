package com.torlelor.uc.mycar.dto;

import java.io.Serializable;

/**
 * Result status as kept in the session beans (no members are read).
 */
public class ResultStatusBean implements Serializable {

	private static final long serialVersionUID = 1L;
}

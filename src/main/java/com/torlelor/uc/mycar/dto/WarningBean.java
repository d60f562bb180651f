package com.torlelor.uc.mycar.dto;

import java.io.Serializable;

/**
 * A warning as kept in the legacy session beans (no members are read).
 */
public class WarningBean implements Serializable {

	private static final long serialVersionUID = 1L;
}

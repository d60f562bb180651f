package com.torlelor.uc.mycar.backend.rest.bean.response;

import com.torlelor.uc.mycar.dto.InfoBean;

/**
 * Search block of the dealer locator answer; the same fields as the InfoBean it is copied into.
 */
public class Info extends InfoBean {

	private static final long serialVersionUID = 1L;
}

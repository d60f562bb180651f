package com.torlelor.uc.mycar.backend.rest.bean.response;

import com.torlelor.uc.mycar.dto.DealerBean;

/**
 * One dealer (workshop) of the dealer locator answer; the same fields as the DealerBean it is copied into.
 */
public class Dealer extends DealerBean {

	private static final long serialVersionUID = 1L;
}

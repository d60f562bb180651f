/*
 * Carries the dealer locator answer that the workshops service requests: one search-information
 * block and an array of dealers, each stored by its setter and returned by its getter.
 */
package com.torlelor.uc.mycar.backend.rest.bean.response;

import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;

/**
 * Dealer locator answer: the search block and the dealers found.
 */
public class WorkshopsResponse extends BeanResponse {

	private static final long serialVersionUID = 1L;

	private Info info;
	private Dealer[] dealers;

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public Dealer[] getDealers() {
		return dealers;
	}

	public void setDealers(Dealer[] dealers) {
		this.dealers = dealers;
	}
}

package com.torlelor.uc.mycar.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a workshop search: the search block and the dealers found.
 */
public class WorkshopBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private InfoBean info;
	private List<DealerBean> dealers;

	public InfoBean getInfo() {
		return info;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	public List<DealerBean> getDealers() {
		return dealers;
	}

	public void setDealers(List<DealerBean> dealers) {
		this.dealers = dealers;
	}
}

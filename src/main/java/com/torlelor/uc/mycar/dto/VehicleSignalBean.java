/*
 * Serializable response wrapper that pairs a single SignalBean with a ResultStatusBean.
 */
package com.torlelor.uc.mycar.dto;

import java.io.Serializable;

public class VehicleSignalBean implements Serializable{
	
	private static final long serialVersionUID = -6173235428413195517L;;
	/**
	 * Package-private, so classes in this package can read or set it directly without the
	 * accessors.
	 */
	SignalBean signal;
	private ResultStatusBean resultStatus;
	
	public ResultStatusBean getResultStatus() {
		return resultStatus;
	}
	
	public void setResultStatus(ResultStatusBean resultStatus) {
		this.resultStatus = resultStatus;
	}
	
	public SignalBean getSignal() {
		return signal;
	}
	
	public void setSignal(SignalBean signal) {
		this.signal = signal;
	}
}

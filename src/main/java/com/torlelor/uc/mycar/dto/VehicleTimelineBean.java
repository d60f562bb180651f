/*
 * Serializable holder for a vehicle's list of signals keyed by VIN, together with a result status
 * and a last-update timestamp kept as a string.
 */
package com.torlelor.uc.mycar.dto;

import java.io.Serializable;
import java.util.List;

public class VehicleTimelineBean implements Serializable{

	private static final long serialVersionUID = -3594400392405110188L;
	private String vin;
	private ResultStatusBean resultStatus;
	private String lastUpdateTimestamp;
	/**
	 * getSignals returns this same list object, so changes a caller makes to it show up in the
	 * bean.
	 */
	private List<SignalBean> signals;
	
	public String getVin() {
		return vin;
	}
	
	public void setVin(String vin) {
		this.vin = vin;
	}
	
	public ResultStatusBean getResultStatus() {
		return resultStatus;
	}
	
	public void setResultStatus(ResultStatusBean resultStatus) {
		this.resultStatus = resultStatus;
	}
	
	public String getLastUpdateTimestamp() {
		return lastUpdateTimestamp;
	}
	
	public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
		this.lastUpdateTimestamp = lastUpdateTimestamp;
	}
	
	public List<SignalBean> getSignals() {
		return signals;
	}
	
	public void setSignals(List<SignalBean> signals) {
		this.signals = signals;
	}
}

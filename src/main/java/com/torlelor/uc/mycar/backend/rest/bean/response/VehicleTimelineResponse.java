/*
 * Holds the answer that the timeline service asks the web service client to build: the vehicle's
 * vin, a last-update timestamp kept as text, and an array of signal beans.
 */
package com.torlelor.uc.mycar.backend.rest.bean.response;

import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.dto.SignalBean;

/**
 * Timeline answer: the vehicle's past signals.
 */
public class VehicleTimelineResponse extends BeanResponse {

	private static final long serialVersionUID = 1L;

	private String vin;
	private String lastUpdateTimestamp;
	/**
	 * The setter stores the array reference it is given, and the field stays null until the setter
	 * is called.
	 */
	private SignalBean[] signals;

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getLastUpdateTimestamp() {
		return lastUpdateTimestamp;
	}

	public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
		this.lastUpdateTimestamp = lastUpdateTimestamp;
	}

	public SignalBean[] getSignals() {
		return signals;
	}

	public void setSignals(SignalBean[] signals) {
		this.signals = signals;
	}
}

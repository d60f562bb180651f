package com.torlelor.uc.mycar.backend.rest.bean.response;

import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.dto.SignalBean;

/**
 * Live status answer: user index and the vehicle's signals.
 */
public class VehicleLiveStatusResponse extends BeanResponse {

	private static final long serialVersionUID = 1L;

	private String vin;
	private String lastUpdateTimestamp;
	private Integer userIndex;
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

	public Integer getUserIndex() {
		return userIndex;
	}

	public void setUserIndex(Integer userIndex) {
		this.userIndex = userIndex;
	}

	public SignalBean[] getSignals() {
		return signals;
	}

	public void setSignals(SignalBean[] signals) {
		this.signals = signals;
	}
}

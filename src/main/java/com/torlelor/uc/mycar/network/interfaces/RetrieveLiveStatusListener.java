/*
 * Callbacks for a live-status fetch: one success path with the bean and a request id, and two
 * failure paths.
 */
package com.torlelor.uc.mycar.network.interfaces;

import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;

public interface RetrieveLiveStatusListener {

	void onLiveStatusRetrieved(VehicleLiveStatusBean vehicleLiveStatusBean, int requestId);
	void onLiveStatusRetrievedKO();
	void onLiveStatusRetrieveFailed();
}

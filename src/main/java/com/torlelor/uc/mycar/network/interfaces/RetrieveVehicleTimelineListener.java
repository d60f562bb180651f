/*
 * Callbacks for a vehicle-timeline fetch: the timeline bean on success, or a no-argument method on
 * failure.
 */
package com.torlelor.uc.mycar.network.interfaces;

import com.torlelor.uc.mycar.dto.VehicleTimelineBean;

public interface RetrieveVehicleTimelineListener {

	public void onVehicleTimelineRetrieved(VehicleTimelineBean vehicleTimelineBean);
	void onLiveStatusRetrieveFailed();
}

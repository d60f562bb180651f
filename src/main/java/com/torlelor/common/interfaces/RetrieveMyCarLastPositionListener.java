/*
 * Callback pair that reports either a retrieved VehiclePosition or a failure with an int status
 * code.
 */
package com.torlelor.common.interfaces;

import com.torlelor.common.gfmodels.VehiclePosition;

public interface RetrieveMyCarLastPositionListener
{
	void onMyCarLastPositionRetrieved(VehiclePosition vehiclePosition);

	void onRetrieveLastPositionFailed(int status);
}

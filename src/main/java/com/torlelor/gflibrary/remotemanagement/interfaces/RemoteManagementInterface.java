package com.torlelor.gflibrary.remotemanagement.interfaces;

import com.torlelor.common.gfmodels.VehiclePosition;

/**
 * Declaration of the interface to implement in order to retrieve the car's last location.
 */
public interface RemoteManagementInterface {

    /**
     * Implementations supply the car's last position and accept position updates.
     */
    VehiclePosition getMyCarLastPosition();
    void setLocationUpdate(VehiclePosition vehiclePosition);

}

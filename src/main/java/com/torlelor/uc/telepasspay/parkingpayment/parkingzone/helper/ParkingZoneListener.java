/*
 * Callback contract of ParkingZoneHelper: onSuccess gets the parsed zones and the queried
 * position, and onFailure gets the error data.
 */
package com.torlelor.uc.telepasspay.parkingpayment.parkingzone.helper;

import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.ParkingZoneResponse;
import com.google.android.gms.maps.model.LatLng;

public interface ParkingZoneListener {
    void onSuccess(ParkingZoneResponse parkingZoneResponse, LatLng carPosition);

    void onFailure(BaseEventData baseEventData);
}

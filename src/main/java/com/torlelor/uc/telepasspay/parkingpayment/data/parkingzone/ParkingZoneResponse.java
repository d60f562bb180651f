package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server envelope of the zones around a position: a GeoJSON feature collection under "data".
 */
public class ParkingZoneResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("status")
    @Expose
    private int status;

    public Data getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}

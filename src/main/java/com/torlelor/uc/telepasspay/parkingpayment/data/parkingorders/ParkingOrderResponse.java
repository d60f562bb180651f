package com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server envelope of the running parking orders, newest first under "data".
 */
public class ParkingOrderResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    @SerializedName("status")
    @Expose
    private int status;

    public List<Datum> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}

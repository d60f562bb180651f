package com.torlelor.gflibrary.remotemanagement.models.telepass.parkingorders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server envelope of the running parking orders shown by find my car, under "data".
 */
public class ParkingOrderResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }
}

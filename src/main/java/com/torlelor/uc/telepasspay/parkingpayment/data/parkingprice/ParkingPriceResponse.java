package com.torlelor.uc.telepasspay.parkingpayment.data.parkingprice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server envelope of a price quote for a zone and a time span.
 */
public class ParkingPriceResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    @SerializedName("status")
    @Expose
    private int status;

    public ParkingPriceResponse() {
    }

    public List<Datum> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Maps a start parking reply as Gson reads it: the status number and the order details under
 * "data", which is null when the key is absent.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.startparking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server envelope of a started parking order.
 */
public class StartParkingResponse {

    @SerializedName("data")
    @Expose
    private ResponseData data;

    @SerializedName("status")
    @Expose
    private int status;

    public ResponseData getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}

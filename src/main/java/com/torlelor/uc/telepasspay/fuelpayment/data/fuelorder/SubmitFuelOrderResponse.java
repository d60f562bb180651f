package com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder;

import com.google.gson.annotations.SerializedName;

/**
 * Server envelope of a submitted fuel order: the payment code and its validity under "data".
 */
public class SubmitFuelOrderResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}

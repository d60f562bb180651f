package com.torlelor.uc.telepasspay.fuelpayment.data.providerslist;

import com.google.gson.annotations.SerializedName;

/**
 * Server envelope of the fuel stations in a box: a GeoJSON feature collection under "data".
 */
public class ProvidersListResponse {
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

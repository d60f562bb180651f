package com.torlelor.uc.telepasspay.data.networking.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to accepting or declining the Telepass service for a vehicle: only its status.
 */
public class ResteTelepassResponse {
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}

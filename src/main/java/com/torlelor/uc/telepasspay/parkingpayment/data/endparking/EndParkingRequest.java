/*
 * Request body that carries only the end time of a parking. The field name is mapped for Gson, and
 * toJSON builds the same single key by hand.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.endparking;

import com.torlelor.common.logs.Log;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class EndParkingRequest {

    private static final String TAG = EndParkingRequest.class.getName();

    @SerializedName("endTime")
    @Expose
    private long endTime;

    // Empty constructor
    public EndParkingRequest(){}

    public EndParkingRequest(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 
     * @return
     *     The endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 
     * @param endTime
     *     The endTime
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    // Convert to JSONObject
    public JSONObject toJSON(){

        JSONObject ret = new JSONObject();

        try {

            // An instance made with the empty constructor has endTime 0, which gives
            // {"endTime":0}.
            ret.put("endTime", endTime);

        } catch (JSONException e) {
            // On failure this logs and returns the empty object.
            Log.e(TAG, "[toJSON] exception: " + e);
        }

        return ret;
    }
}

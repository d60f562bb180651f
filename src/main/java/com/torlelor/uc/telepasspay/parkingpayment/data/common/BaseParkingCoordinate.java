/*
 * Holds the latitude and longitude of a parking order. Gson reads and writes them under "latitude"
 * and "longitude", and toJSON builds an org.json object with the same two keys.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.common;

import com.torlelor.common.logs.Log;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a parking order was placed. toJSON writes the same keys that Gson reads.
 */
public class BaseParkingCoordinate {

    private static final String TAG = BaseParkingCoordinate.class.getName();

    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    public BaseParkingCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put throws for NaN or infinite doubles. When that happens the error is
            // only logged, and the returned object lacks the failing key and any key after it.
            json.put("latitude", latitude);
            json.put("longitude", longitude);
        } catch (JSONException exception) {
            Log.e(TAG, "[toJSON] exception: " + exception);
        }
        return json;
    }
}

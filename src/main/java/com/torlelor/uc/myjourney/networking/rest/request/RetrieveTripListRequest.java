package com.torlelor.uc.myjourney.networking.rest.request;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.myjourney.networking.rest.JSONInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the trip list request: the vin and the index of the first trip to send.
 */
public class RetrieveTripListRequest implements JSONInterface {
    private static final String TAG = RetrieveTripListRequest.class.getName();
    private int start;
    private String vin;

    public void setStart(int start) {
        this.start = start;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("vin", vin);
            json.put("start", start);
        } catch (JSONException e) {
            Log.e(TAG, "[toJSON] " + e);
        }
        return json;
    }
}

/*
 * Builds the JSON body that asks for one trip, given by id, to be split. The vin is set separately
 * from the id.
 */
package com.torlelor.uc.myjourney.networking.rest.request;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.myjourney.networking.rest.JSONInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SplitTripRequest implements JSONInterface {
    private static final String TAG = SplitTripRequest.class.getName();
    private int id;
    private String vin;

    public SplitTripRequest(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public String getVin() {
        return vin;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Puts vin without checking it, so a null vin leaves the key absent. id is always present,
     * since an int is never null. A JSONException is logged, and the partial object is returned.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("vin", vin);
            json.put("id", id);
        } catch (JSONException e) {
            Log.e(TAG, "[toJSON] " + e);
        }
        return json;
    }
}

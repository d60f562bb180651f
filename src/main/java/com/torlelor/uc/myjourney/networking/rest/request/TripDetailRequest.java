/*
 * Builds the JSON body of a trip detail request from the trip id given at construction and a vin
 * that may be set later through setVin.
 */
package com.torlelor.uc.myjourney.networking.rest.request;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.myjourney.networking.rest.JSONInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body holding the id of the trip to read, plus an optional vin.
 */
public class TripDetailRequest implements JSONInterface {
    private static final String TAG = TripDetailRequest.class.getName();
    private int id;
    private String vin;

    public TripDetailRequest(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // A vin that was never set stays null, and org.json's put with a null value removes
            // the key, so the body then carries only "id".
            json.put("vin", vin);
            json.put("id", id);
        } catch (JSONException e) {
            // The error is only logged, so the caller gets whatever keys were put before the
            // failure.
            Log.e(TAG, "[toJSON] " + e);
        }
        return json;
    }
}

/*
 * Collects the edited fields of one trip in the constructor and builds a JSON object from them in
 * toJSON. A JSONException is logged, and the object built up to that point is returned.
 */
package com.torlelor.uc.myjourney.networking.rest.request;

import android.text.TextUtils;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.myjourney.base.TripCategoryType;
import com.torlelor.uc.myjourney.networking.rest.JSONInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the edit request: new category, name and note of one trip. Written like
 * JoinTripRequest: an empty name leaves "name" out, an empty note is sent as "".
 */
public class EditTripDetailRequest implements JSONInterface {
    private static final String TAG = EditTripDetailRequest.class.getName();

    private TripCategoryType category;
    private int id;
    private String name;
    private String userNote;
    private String vin;

    public EditTripDetailRequest(TripCategoryType category, int id, String name, String userNote, String vin) {
        this.category = category;
        this.id = id;
        this.name = name;
        this.userNote = userNote;
        this.vin = vin;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // The vin is sent only when it is non-empty, while the id is always sent, 0 included.
            if (!TextUtils.isEmpty(vin)) {
                json.put("vin", vin);
            }
            json.put("id", id);
            if (!TextUtils.isEmpty(name)) {
                json.put("name", name);
            }
            json.put("userNote", !TextUtils.isEmpty(userNote) ? userNote : "");
            // category must not be null, because getType is called on it here and the catch below
            // handles only JSONException.
            json.put("category", category.getType());
        } catch (JSONException e) {
            // Keys put before the failure stay in the object, so the caller can receive a partial
            // body.
            Log.e(TAG, "[toJSON] " + e);
        }
        return json;
    }
}

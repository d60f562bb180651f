/*
 * Builds the JSON body that asks for several trips to be joined into one, with a category, a note
 * and an optional name and vehicle id. The caller supplies the trip ids, category, note and name,
 * and sets the vin separately before calling toJSON.
 */
package com.torlelor.uc.myjourney.networking.rest.request;

import android.text.TextUtils;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.myjourney.base.TripCategoryType;
import com.torlelor.uc.myjourney.networking.rest.JSONInterface;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinTripRequest implements JSONInterface{
    private static final String TAG = JoinTripRequest.class.getName();

    private TripCategoryType category;
    private int[] trips;
    private String userNote;
    private String vin;
    private String name;

    /**
     * The vin is not a constructor argument, so it stays null until setVin is called.
     */
    public JoinTripRequest(TripCategoryType category, int[] trips, String userNote, String name) {
        this.category = category;
        this.trips = trips;
        this.userNote = userNote;
        this.name = name;
    }

    public TripCategoryType getCategory() {
        return category;
    }

    public void setCategory(TripCategoryType category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getTrips() {
        return trips;
    }

    public void setTrips(int[] trips) {
        this.trips = trips;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Leaves vin out when it is empty. An empty name is put as null, which removes the key, while
     * an empty userNote is sent as "". Trip ids become a JSON array, and category must be
     * non-null, or getType throws. On a JSONException the error is logged and the partly filled
     * object is still returned.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(vin)) {
                json.put("vin", vin);
            }
            if (!TextUtils.isEmpty(name)) {
                json.put("name", name);
            } else {
                json.put("name", null);
            }
            if (!TextUtils.isEmpty(userNote)) {
                json.put("userNote", userNote);
            } else {
                json.put("userNote", "");
            }
            json.put("trips", MyJourneyUtil.toJSONArray(trips));
            json.put("category", category.getType());
        } catch (JSONException e) {
            Log.e(TAG, "[toJSON] " + e);
        }
        return json;
    }
}

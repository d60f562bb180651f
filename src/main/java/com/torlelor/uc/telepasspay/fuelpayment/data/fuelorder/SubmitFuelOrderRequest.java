/*
 * Request body for submitting a fuel order, made of a store number, an integer amount and a
 * full-tank flag. It can be serialized two ways: Gson through the Expose and SerializedName
 * annotations, or by hand through toJSON. Both produce the same three keys. The Expose marks only
 * take effect when Gson is built to exclude fields without them.
 */
package com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder;

import com.torlelor.common.logs.Log;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitFuelOrderRequest {

    /* constants */
    private static final String TAG = SubmitFuelOrderRequest.class.getName();


    /* fields */
    @Expose
    @SerializedName("storeNumber")
    private String storeNumber;

    @Expose
    @SerializedName("amount")
    private int amount;

    @Expose
    @SerializedName("fullTank")
    private boolean fullTank;


    /* constructor */
    public SubmitFuelOrderRequest(String storeNumber, int amount, boolean isFullTank) {
        this.storeNumber = storeNumber;
        this.amount = amount;
        this.fullTank = isFullTank;
    }

       /* getters and setters */

    public String getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isFullTank() {
        return fullTank;
    }

    public void setFullTank(boolean fullTank) {
        this.fullTank = fullTank;
    }


    /**
     * Builds a fresh JSONObject on each call. A null storeNumber leaves that key out, because
     * putting a null value removes the mapping.
     */
    public JSONObject toJSON() {
        JSONObject objToReturn = new JSONObject();

        // On JSONException the error is only logged, and the object comes back with whatever keys
        // were added before the failure.
        try {
            objToReturn.put("storeNumber", this.storeNumber);
            objToReturn.put("amount", this.amount);
            objToReturn.put("fullTank", this.fullTank);
        } catch (JSONException e) {
            Log.e(TAG, "[toJSON] exception: " + e);
        }

        return objToReturn;
    }
}

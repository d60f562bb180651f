/*
 * Holds one tariff entry of a parking order. Gson fills the private fields from the JSON keys
 * named in the annotations, and the accessors read and replace them. toJSON writes the same values
 * back out as an org.json object under the same key names. Keys missing from parsed JSON leave
 * Java defaults: 0 for numbers and null for strings.
 */
package com.torlelor.gflibrary.remotemanagement.models.telepass.parkingorders;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTariffDetail {

    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("editableFlag")
    @Expose
    private String editableFlag;
    @SerializedName("endTime")
    @Expose
    private long endTime;
    @SerializedName("startTime")
    @Expose
    private long startTime;
    @SerializedName("tariffId")
    @Expose
    private int tariffId;
    @SerializedName("tariffType")
    @Expose
    private int tariffType;
    @SerializedName("tariffTypeDescription")
    @Expose
    private String tariffTypeDescription;


    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getEditableFlag() {
        return editableFlag;
    }

    public void setEditableFlag(String editableFlag) {
        this.editableFlag = editableFlag;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getTariffId() {
        return tariffId;
    }

    public void setTariffId(int tariffId) {
        this.tariffId = tariffId;
    }

    public int getTariffType() {
        return tariffType;
    }

    public void setTariffType(int tariffType) {
        this.tariffType = tariffType;
    }

    public String getTariffTypeDescription() {
        return tariffTypeDescription;
    }

    public void setTariffTypeDescription(String tariffTypeDescription) {
        this.tariffTypeDescription = tariffTypeDescription;
    }

    /**
     * The fully qualified class name, used as the log tag in toJSON.
     */
    private static final String TAG = BaseTariffDetail.class.getName();

    /**
     * Builds a new JSONObject on every call; with Android's JSONObject, a null editableFlag or
     * tariffTypeDescription removes that key instead of writing JSON null.
     */
    public JSONObject toJSON() {
        JSONObject jsOrderRequest = new JSONObject();
        try {
            jsOrderRequest.put("amount", amount);
            jsOrderRequest.put("editableFlag", editableFlag);
            jsOrderRequest.put("startTime", startTime);
            jsOrderRequest.put("endTime", endTime);
            jsOrderRequest.put("tariffId", tariffId);
            jsOrderRequest.put("tariffType", tariffType);
            jsOrderRequest.put("tariffTypeDescription", tariffTypeDescription);
        } catch (JSONException jsEx) {
            // A failed put is only logged: the object built so far is still returned, so callers
            // never see the exception and may get fewer keys.
            Log.e(TAG, "[toJSON] exception: " + jsEx);
        }
        return jsOrderRequest;
    }

}

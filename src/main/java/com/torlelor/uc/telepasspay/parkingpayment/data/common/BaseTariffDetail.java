/*
 * Describes one tariff slice: amount, editable flag, start and end time, tariff id, tariff type
 * and type description. Field names are mapped for Gson through @SerializedName. Both constructors
 * copy all seven fields, either from another detail or from an AmountDetail's getters. toJSON
 * writes the same seven keys, so a new field has to be added in all three places.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.common;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingprice.AmountDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTariffDetail {

    private static final String TAG = BaseTariffDetail.class.getName();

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

    // Copy constructor
    public BaseTariffDetail(BaseTariffDetail baseTariffDetail) {
        this.amount = baseTariffDetail.amount;
        this.editableFlag = baseTariffDetail.editableFlag;
        this.endTime = baseTariffDetail.endTime;
        this.startTime = baseTariffDetail.startTime;
        this.tariffId = baseTariffDetail.tariffId;
        this.tariffType = baseTariffDetail.tariffType;
        this.tariffTypeDescription = baseTariffDetail.tariffTypeDescription;
    }

    /**
     * Reads through getters rather than fields, so the values are whatever AmountDetail's getters
     * return. Note that BaseTariffData stores the AmountDetail itself instead of calling this
     * constructor.
     */
    public BaseTariffDetail(AmountDetail amountDetail) {
        this.amount = amountDetail.getAmount();
        this.editableFlag = amountDetail.getEditableFlag();
        this.endTime = amountDetail.getEndTime();
        this.startTime =amountDetail.getStartTime();
        this.tariffId = amountDetail.getTariffId();
        this.tariffType = amountDetail.getTariffType();
        this.tariffTypeDescription = amountDetail.getTariffTypeDescription();

    }

    /**
     * 
     * @return
     *     The amount
     */
    public int getAmount() {
        return amount;
    }

    /**
     * 
     * @param amount
     *     The amount
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 
     * @return
     *     The editableFlag
     */
    public String getEditableFlag() {
        return editableFlag;
    }

    /**
     * 
     * @param editableFlag
     *     The editableFlag
     */
    public void setEditableFlag(String editableFlag) {
        this.editableFlag = editableFlag;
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

    /**
     * 
     * @return
     *     The startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 
     * @param startTime
     *     The startTime
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 
     * @return
     *     The tariffId
     */
    public int getTariffId() {
        return tariffId;
    }

    /**
     * 
     * @param tariffId
     *     The tariffId
     */
    public void setTariffId(int tariffId) {
        this.tariffId = tariffId;
    }

    /**
     * 
     * @return
     *     The tariffType
     */
    public int getTariffType() {
        return tariffType;
    }

    /**
     * 
     * @param tariffType
     *     The tariffType
     */
    public void setTariffType(int tariffType) {
        this.tariffType = tariffType;
    }

    /**
     * 
     * @return
     *     The tariffTypeDescription
     */
    public String getTariffTypeDescription() {
        return tariffTypeDescription;
    }

    /**
     * 
     * @param tariffTypeDescription
     *     The tariffTypeDescription
     */
    public void setTariffTypeDescription(String tariffTypeDescription) {
        this.tariffTypeDescription = tariffTypeDescription;
    }

    // Convert to JSONObject
    public JSONObject toJSON() {

        // The key names match the @SerializedName values, so this output uses the same names Gson
        // would.
        JSONObject ret = new JSONObject();

        try {

            ret.put("amount", amount);
            // JSONObject.put with a null value removes the key. A detail whose editableFlag is
            // null therefore produces no "editableFlag" key at all. The same holds for
            // tariffTypeDescription.
            ret.put("editableFlag", editableFlag);
            ret.put("startTime", startTime);
            ret.put("endTime", endTime);
            ret.put("tariffId", tariffId);
            ret.put("tariffType", tariffType);
            ret.put("tariffTypeDescription", tariffTypeDescription);

        } catch (JSONException e) {
            // A failure is only logged, and the object filled so far is returned.
            Log.e(TAG, "[] exception: " + e);
        }

        return ret;
    }
}

/*
 * Holds a tariff total plus its list of detail entries, with field names mapped for Gson through
 * @SerializedName. toJSON writes the same two keys by hand. The AmountDetail constructor builds a
 * one-entry detail list whose total is that detail's amount.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.common;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingprice.AmountDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTariffData {

    private static final String TAG = BaseTariffData.class.getName();

    @SerializedName("amount")
    @Expose
    private int amount;

    @SerializedName("tariffDetail")
    @Expose
    private List<BaseTariffDetail> tariffDetail = null;

    // Empty constructor
    public BaseTariffData(){}

    public BaseTariffData(AmountDetail amountDetail) {
        this.amount = amountDetail.getAmount();
        tariffDetail = new ArrayList<>();
        // The AmountDetail object itself is stored, so later changes to it show up in this list.
        // This compiles only because AmountDetail is a BaseTariffDetail.
        tariffDetail.add(amountDetail);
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
     *     The tariffDetail
     */
    public List<BaseTariffDetail> getTariffDetail() {
        return tariffDetail;
    }

    /**
     * 
     * @param tariffDetail
     *     The tariffDetail
     */
    public void setTariffDetail(List<BaseTariffDetail> tariffDetail) {
        this.tariffDetail = tariffDetail;
    }

    // Convert to JSONObject
    public JSONObject toJSON(){

        JSONObject ret = new JSONObject();
        // On JSONException the error is only logged, and the partly filled object is still
        // returned. Callers get no signal that anything failed.
        try {
            ret.put("amount", amount);
            ret.put("tariffDetail", MyJourneyUtil.toJSONArray(tariffDetail));

        } catch (JSONException e) {
            Log.e(TAG, "[toJSON] exception: " + e);
        }

        return ret;
    }
}

/*
 * Holds a parking price result read by Gson: a total amount, the per-tariff breakdown as
 * AmountDetail entries, and flagSticky, each bound to the JSON key in its @SerializedName.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingprice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    /**
     * Primitive int, so a missing key reads as 0; likewise flagSticky reads as false.
     */
    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("amountDetail")
    @Expose
    private List<AmountDetail> amountDetail = null;
    @SerializedName("flagSticky")
    @Expose
    private boolean flagSticky;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<AmountDetail> getAmountDetail() {
        return amountDetail;
    }

    public void setAmountDetail(List<AmountDetail> amountDetail) {
        this.amountDetail = amountDetail;
    }

    public boolean isFlagSticky() {
        return flagSticky;
    }

    public void setFlagSticky(boolean flagSticky) {
        this.flagSticky = flagSticky;
    }

}

/*
 * Extends BaseTariffDetail with a Gson-bound abbreviationFlag, and adds a constructor that hands
 * an existing BaseTariffDetail to the superclass so the parking-order Datum can wrap base entries.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders;

import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseTariffDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TariffDetail extends BaseTariffDetail {

    @SerializedName("abbreviationFlag")
    @Expose
    private String abbreviationFlag;

    public TariffDetail(BaseTariffDetail baseTariffDetail) {
        super(baseTariffDetail);
    }

    public String getAbbreviationFlag() {
        return abbreviationFlag;
    }

    public void setAbbreviationFlag(String abbreviationFlag) {
        this.abbreviationFlag = abbreviationFlag;
    }

}

/*
 * Extends the base tariff entry with one more Gson-mapped string. Gson also fills the inherited
 * fields, but the inherited toJSON writes only the base fields, so abbreviationFlag never appears
 * in its output.
 */
package com.torlelor.gflibrary.remotemanagement.models.telepass.parkingorders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TariffDetail extends BaseTariffDetail{

    @SerializedName("abbreviationFlag")
    @Expose
    private String abbreviationFlag;

    /**
     * 
     * @return
     *     The abbreviationFlag
     */
    public String getAbbreviationFlag() {
        return abbreviationFlag;
    }

    /**
     * 
     * @param abbreviationFlag
     *     The abbreviationFlag
     */
    public void setAbbreviationFlag(String abbreviationFlag) {
        this.abbreviationFlag = abbreviationFlag;
    }

}

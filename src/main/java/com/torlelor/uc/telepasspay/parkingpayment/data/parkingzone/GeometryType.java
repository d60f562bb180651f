/*
 * Lists the geometry kinds the parking zone code handles. Each constant's @SerializedName gives
 * the lowercase JSON name Gson accepts plus alternate spellings, and any other name maps to no
 * constant.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum  GeometryType {

    @Expose
    @SerializedName(value = "polygon",
                    alternate = "Polygon")
    POLYGON("polygon"),

    @Expose
    @SerializedName(value = "multipolygon",
                    alternate = { "MultiPolygon", "Multipolygon" })
    MULTIPOLYGON("multipolygon");

    private final String type;

    GeometryType(String type) {
        this.type = type;
    }


}

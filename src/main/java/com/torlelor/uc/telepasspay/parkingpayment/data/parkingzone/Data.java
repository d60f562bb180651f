/*
 * Maps the feature collection read under a zone response's "data": the type string and the list of
 * zone features, with the list left null until Gson fills it.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GeoJSON feature collection: one Feature a parking zone.
 */
public class Data {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("features")
    @Expose
    private List<Feature> features = null;

    public String getType() {
        return type;
    }

    public List<Feature> getFeatures() {
        return features;
    }
}

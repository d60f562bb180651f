/*
 * Maps the feature collection that Gson reads under a response's "data": the type string and the
 * list of station features, each null when its key is absent.
 */
package com.torlelor.uc.telepasspay.fuelpayment.data.providerslist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GeoJSON feature collection: one Feature a station.
 */
public class Data {
    @SerializedName("type")
    private String type;

    @SerializedName("features")
    private List<Feature> features;

    public String getType() {
        return type;
    }

    public List<Feature> getFeatures() {
        return features;
    }
}

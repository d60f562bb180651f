/*
 * Realm-stored values for one speed band, read from JSON by Jackson through @JsonProperty names
 * that match the capitalised field names.
 */
package com.torlelor.common.ecodriveModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

public class AccelerationBandData extends RealmObject {
    /**
     * The JSON keys are set by the annotations, so renaming a field keeps working only if its
     * annotation value stays the same. Speeds are ints, so fractional speeds in the JSON cannot be
     * held exactly.
     */
    @JsonProperty("LowerSpeed") private int LowerSpeed;
    @JsonProperty("UpperSpeed") private int UpperSpeed;
    /**
     * Both values default to 0.0 when their key is absent, so a missing value looks the same as a
     * real zero.
     */
    @JsonProperty("AccelerationValue") private double AccelerationValue;
    @JsonProperty("DecelerationValue") private double DecelerationValue;

    public int getLowerSpeed() {
        return LowerSpeed;
    }

    public void setLowerSpeed(int lowerSpeed) {
        LowerSpeed = lowerSpeed;
    }

    public int getUpperSpeed() {
        return UpperSpeed;
    }

    public void setUpperSpeed(int upperSpeed) {
        UpperSpeed = upperSpeed;
    }

    public double getAccelerationValue() {
        return AccelerationValue;
    }

    public void setAccelerationValue(double accelerationValue) {
        AccelerationValue = accelerationValue;
    }

    public double getDecelerationValue() {
        return DecelerationValue;
    }

    public void setDecelerationValue(double decelerationValue) {
        DecelerationValue = decelerationValue;
    }

}

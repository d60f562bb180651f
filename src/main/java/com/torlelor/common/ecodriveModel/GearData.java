/*
 * Realm-stored per-gear driving statistics, read from JSON by Jackson through @JsonProperty names
 * that match the capitalised field names, and exposed through getters and setters that only copy
 * values.
 */
package com.torlelor.common.ecodriveModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

/**
 * No constructor is declared, so the implicit no-argument one is the only one Realm and Jackson
 * can use to create instances.
 */
public class GearData extends RealmObject {
    /**
     * Gear is an int that defaults to 0 when its key is missing, so a record without it looks like
     * gear zero.
     */
    @JsonProperty("Gear") private int Gear;
    @JsonProperty("AverageAcceleration") private double AverageAcceleration;
    @JsonProperty("AverageDeceleration") private double AverageDeceleration;
    @JsonProperty("AverageDownShiftRPM") private double AverageDownShiftRPM;
    @JsonProperty("AverageUpShiftRPM") private double AverageUpShiftRPM;
    /**
     * PercentUsage is stored as received; nothing here keeps it within 0 to 100.
     */
    @JsonProperty("PercentUsage") private double PercentUsage;

    public int getGear() {
        return Gear;
    }

    public void setGear(int gear) {
        // The lowercase parameter name does not shadow the capitalised field, so no this. is
        // needed here.
        Gear = gear;
    }

    public double getAverageAcceleration() {
        return AverageAcceleration;
    }

    public void setAverageAcceleration(double averageAcceleration) {
        AverageAcceleration = averageAcceleration;
    }

    public double getAverageDeceleration() {
        return AverageDeceleration;
    }

    public void setAverageDeceleration(double averageDeceleration) {
        AverageDeceleration = averageDeceleration;
    }

    public double getAverageDownShiftRPM() {
        return AverageDownShiftRPM;
    }

    public void setAverageDownShiftRPM(double averageDownShiftRPM) {
        AverageDownShiftRPM = averageDownShiftRPM;
    }

    public double getAverageUpShiftRPM() {
        return AverageUpShiftRPM;
    }

    public void setAverageUpShiftRPM(double averageUpShiftRPM) {
        AverageUpShiftRPM = averageUpShiftRPM;
    }

    public double getPercentUsage() {
        return PercentUsage;
    }

    public void setPercentUsage(double percentUsage) {
        PercentUsage = percentUsage;
    }
}

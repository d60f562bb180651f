/*
 * Realm-stored set of fuel figures, filled by Jackson from JSON keys that match the capitalised
 * field names, with getters and setters that only copy values.
 */
package com.torlelor.common.ecodriveModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;

public class FuelSummary extends RealmObject {
    /**
     * Each field defaults to 0.0 when its key is absent from the JSON, so a missing figure cannot
     * be told apart from a real zero.
     */
    @JsonProperty("CO2Emitted") private double CO2Emitted;
    @JsonProperty("Cost") private double Cost;
    @JsonProperty("Distance") private double Distance;
    @JsonProperty("Efficiency") private double Efficiency;
    @JsonProperty("FuelConsumed") private double FuelConsumed;
    /**
     * Ratio and Efficiency are stored as received; nothing here derives them from Distance,
     * FuelConsumed or Cost.
     */
    @JsonProperty("Ratio") private double Ratio;
    @JsonProperty("PricePerUnit") private double PricePerUnit;

    public double getCO2Emitted() {
        return CO2Emitted;
    }

    public void setCO2Emitted(double CO2Emitted) {
        this.CO2Emitted = CO2Emitted;
    }

    public double getCost() {
        return Cost;
    }

    public void setCost(double cost) {
        Cost = cost;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public double getEfficiency() {
        return Efficiency;
    }

    public void setEfficiency(double efficiency) {
        Efficiency = efficiency;
    }

    public double getFuelConsumed() {
        return FuelConsumed;
    }

    public void setFuelConsumed(double fuelConsumed) {
        FuelConsumed = fuelConsumed;
    }

    public double getRatio() {
        return Ratio;
    }

    public void setRatio(double ratio) {
        Ratio = ratio;
    }
    public double getPricePerUnit() {
        return PricePerUnit;
    }

    /**
     * The parameter shadows the field, so this. is needed; without it the assignment would only
     * set the parameter to itself.
     */
    public void setPricePerUnit(double PricePerUnit) {
        this.PricePerUnit = PricePerUnit;
    }
}

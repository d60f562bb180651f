/*
 * Carries a vehicle's registry configuration as bound from JSON: most parts come as an id plus a
 * commercial name, covering model, number of doors, fuel type, engine and gearbox, alongside an
 * eco index spec id and a start-stop flag. The model package's Vehicle holds one of these in its
 * vehicleInfo field, next to its own EcoIndexSpecId and IsStartStop values. Getters and setters
 * only store and return values, with no checks, so any String field may be null after binding when
 * its key is missing.
 */
package com.selledor.ecodrive.model.registry;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Model of the vehicle
 * which include vehicle's information
 */
public class Vehicle implements Serializable {

    private static final long serialVersionUID = 8591509077945289598L;

    @JsonProperty("Id")
    private String id;

    /**
     * Every id field is a String, so ids are compared as text; an id and its commercial-name
     * partner are set independently and nothing keeps them in step.
     */
    @JsonProperty("ModelId")
    private String modelId;

    @JsonProperty("ModelCommercialName")
    private String modelCommercialName;

    @JsonProperty("NoOfDoorsId")
    private String noOfDoorsId;

    @JsonProperty("NoOfDoorsCommercialName")
    private String noOfDoorsCommercialName;

    @JsonProperty("FuelTypeId")
    private String fuelTypeId;

    @JsonProperty("FuelTypeCommercialName")
    private String fuelTypeCommercialName;

    @JsonProperty("EngineId")
    private String engineId;

    @JsonProperty("EngineCommercialName")
    private String engineCommercialName;

    /**
     * Same key as the EcoIndexSpecId of the model-package Vehicle; the two values are stored
     * separately and nothing here syncs them.
     */
    @JsonProperty("EcoIndexSpecId")
    private String ecoIndexSpecId;

    /**
     * The field is gearBoxId with a capital B while the JSON key stays "GearboxId", set by this
     * annotation.
     */
    @JsonProperty("GearboxId")
    private String gearBoxId;

    @JsonProperty("GearboxCommercialName")
    private String gearboxCommercialName;

    /**
     * Primitive, so it stays false when the JSON lacks the key; read it through getIsStartStop.
     */
    @JsonProperty("IsStartStop")
    private boolean isStartStop;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelCommercialName() {
        return modelCommercialName;
    }

    public void setModelCommercialName(String modelCommercialName) {
        this.modelCommercialName = modelCommercialName;
    }

    public String getNoOfDoorsId() {
        return noOfDoorsId;
    }

    public void setNoOfDoorsId(String noOfDoorsId) {
        this.noOfDoorsId = noOfDoorsId;
    }

    public String getNoOfDoorsCommercialName() {
        return noOfDoorsCommercialName;
    }

    public void setNoOfDoorsCommercialName(String noOfDoorsCommercialName) {
        this.noOfDoorsCommercialName = noOfDoorsCommercialName;
    }

    public String getFuelTypeId() {
        return fuelTypeId;
    }

    public void setFuelTypeId(String fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
    }

    public String getFuelTypeCommercialName() {
        return fuelTypeCommercialName;
    }

    public void setFuelTypeCommercialName(String fuelTypeCommercialName) {
        this.fuelTypeCommercialName = fuelTypeCommercialName;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public String getEngineCommercialName() {
        return engineCommercialName;
    }

    public void setEngineCommercialName(String engineCommercialName) {
        this.engineCommercialName = engineCommercialName;
    }

    public String getEcoIndexSpecId() {
        return ecoIndexSpecId;
    }

    public void setEcoIndexSpecId(String ecoIndexSpecId) {
        this.ecoIndexSpecId = ecoIndexSpecId;
    }

    public String getGearBoxId() {
        return gearBoxId;
    }

    public void setGearBoxId(String gearBoxId) {
        this.gearBoxId = gearBoxId;
    }

    public String getGearboxCommercialName() {
        return gearboxCommercialName;
    }

    public void setGearboxCommercialName(String gearboxCommercialName) {
        this.gearboxCommercialName = gearboxCommercialName;
    }

    public boolean getIsStartStop() {
        return isStartStop;
    }

    public void setIsStartStop(boolean isStartStop) {
        this.isStartStop = isStartStop;
    }
}

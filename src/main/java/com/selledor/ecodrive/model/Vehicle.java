/*
 * Holds one vehicle as exchanged in JSON, each field bound by @JsonProperty to a capitalised key
 * such as "VehicleId" or "IsStartStop", with plain getters and setters. It nests an
 * InCarApplication, a ConversionDetails and, in vehicleInfo, the registry description of the same
 * car. The class is Serializable, so an instance can also be passed around as a whole Java object.
 */
package com.selledor.ecodrive.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Vehicle model
 */
public class Vehicle implements Serializable {

    /**
     * Fixed so Java-serialized instances stay readable while the class shape stays compatible;
     * change it only when old serialized data should be rejected.
     */
    private static final long serialVersionUID = 8141966600711609385L;

    @JsonProperty("Application")
    private InCarApplication application;

    @JsonProperty("Colour")
    private String colour;

    @JsonProperty("ConversionDetails")
    private ConversionDetails conversionDetails;

    @JsonProperty("EcoIndexSpecId")
    private String ecoIndexSpecId;

    /**
     * A primitive, so it reads false when the key is absent from the JSON.
     */
    @JsonProperty("IsStartStop")
    private boolean isStartStop;

    @JsonProperty("Nip")
    private String nip;

    @JsonProperty("Registration")
    private String registration;

    @JsonProperty("VehicleId")
    private String vehicleId;

    private com.selledor.ecodrive.model.registry.Vehicle vehicleInfo;

    public InCarApplication getApplication() {
        return application;
    }

    public void setApplication(InCarApplication application) {
        this.application = application;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public ConversionDetails getConversionDetails() {
        return conversionDetails;
    }

    public void setConversionDetails(ConversionDetails conversionDetails) {
        this.conversionDetails = conversionDetails;
    }

    public String getEcoIndexSpecId() {
        return ecoIndexSpecId;
    }

    public void setEcoIndexSpecId(String ecoIndexSpecId) {
        this.ecoIndexSpecId = ecoIndexSpecId;
    }

    public boolean isStartStop() {
        return isStartStop;
    }

    public void setStartStop(boolean isStartStop) {
        this.isStartStop = isStartStop;
    }

    public String getNip() {
        return nip;
    }

    public void setNip(String nip) {
        this.nip = nip;
    }

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public com.selledor.ecodrive.model.registry.Vehicle getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(com.selledor.ecodrive.model.registry.Vehicle vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}

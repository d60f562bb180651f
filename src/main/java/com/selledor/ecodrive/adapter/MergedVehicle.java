/*
 * Combines a vehicle's catalogue specification with the user's own vehicle record into one mutable
 * bean, which the list adapters below read when drawing rows. The constructor copies the model,
 * door count, fuel type, engine and eco-index identifiers and commercial names from the registry
 * Vehicle. It copies the colour, conversion details, start-stop flag, nip, registration and
 * vehicle id from the model Vehicle. The two sources fill separate fields, so the order of the two
 * blocks does not matter, and each field can later be replaced through its setter.
 */
package com.selledor.ecodrive.adapter;

import com.selledor.ecodrive.model.ConversionDetails;
import com.selledor.ecodrive.model.registry.Vehicle;

public class MergedVehicle {


    /**
     * Filled only from the model Vehicle; VehicleAdapter looks it up in the colour catalogue to
     * pick both the image and the colour name shown.
     */
    private String colour;
    private ConversionDetails conversionDetails;
    private String ecoIndexSpecId;
    /**
     * Read through isStartStop and written through setStartStop; it stays false when no model
     * Vehicle is given, because a primitive boolean cannot be null.
     */
    private boolean isStartStop;
    private String nip;
    private String registration;
    private String vehicleId;
    /**
     * VehicleAdapter uses this to build the image path, and VehicleAdapterStub uses it as the key
     * into the brand-code map.
     */
    private String modelId;
    private String modelCommercialName;
    private String noOfDoorsId;
    private String noOfDoorsCommercialName;
    private String fuelTypeId;
    private String fuelTypeCommercialName;
    private String engineId;
    private String engineCommercialName;

    /**
     * Either argument may be null: the matching block is skipped and its fields keep their
     * defaults, which are null for strings and ConversionDetails and false for the start-stop
     * flag. For example, new MergedVehicle(registryVehicle, null) yields a bean with names for
     * display but a null colour and registration.
     */
    public MergedVehicle(Vehicle vr, com.selledor.ecodrive.model.Vehicle vm) {

        if(vr != null) {
            this.ecoIndexSpecId = vr.getEcoIndexSpecId();
            this.modelId = vr.getModelId();
            this.modelCommercialName = vr.getModelCommercialName();
            this.noOfDoorsId = vr.getNoOfDoorsId();
            this.noOfDoorsCommercialName = vr.getNoOfDoorsCommercialName();
            this.fuelTypeId = vr.getFuelTypeId();
            this.fuelTypeCommercialName = vr.getFuelTypeCommercialName();
            this.engineId = vr.getEngineId();
            this.engineCommercialName = vr.getEngineCommercialName();
        }

        if(vm != null) {
            this.colour = vm.getColour();
            this.conversionDetails = vm.getConversionDetails();
            this.isStartStop = vm.isStartStop();
            this.nip = vm.getNip();
            this.registration = vm.getRegistration();
            this.vehicleId = vm.getVehicleId();
        }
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

    public void setStartStop(boolean startStop) {
        isStartStop = startStop;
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
}

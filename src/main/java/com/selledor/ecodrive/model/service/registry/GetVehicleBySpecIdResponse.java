package com.selledor.ecodrive.model.service.registry;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.registry.Vehicle;

import java.io.Serializable;

/**
 * This class represent an endpoint getVehicleBySpecId service response transfer object
 */
public class GetVehicleBySpecIdResponse implements Serializable {

    private static final long serialVersionUID = -1392921381921024931L;
    private Vehicle[] vehicle;

    /**
     * Returns the vehicle of getVehicleBySpecId service
     *
     * @return the vehicle
     */
    public Vehicle[] getVehicle() {
        return vehicle;
    }

    /**
     * Sets the vehicle of getVehicleBySpecId service
     *
     * @param vehicle the vehicle
     */
    @JsonProperty("GetVehicleBySpecId_FromMappingResult")
    public void setVehicle(final Vehicle[] vehicle) {
        // Jackson binds GetVehicleBySpecId_FromMappingResult here, read as an array of vehicles.
        this.vehicle = vehicle;
    }

}

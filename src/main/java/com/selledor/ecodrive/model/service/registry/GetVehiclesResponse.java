package com.selledor.ecodrive.model.service.registry;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.registry.Vehicle;

import java.io.Serializable;

/**
 * This class represent an endpoint getVehicles service response transfer object
 */
public class GetVehiclesResponse implements Serializable {

    private static final long serialVersionUID = -3171251877130471558L;
    private Vehicle[] vehicles;

    /**
     * Returns the vehicles of getVehicles service
     *
     * @return the vehicles
     */
    public Vehicle[] getVehicles() {
        return vehicles;
    }

    /**
     * Sets the vehicles of getVehicles service
     *
     * @param vehicles the vehicles to set
     */
    @JsonProperty("GetVehicles_FromMappingResult")
    public void setVehicles(final Vehicle[] vehicles) {
        // Jackson binds GetVehicles_FromMappingResult here; changing the annotation breaks reading
        // the vehicle list.
        this.vehicles = vehicles;
    }

}

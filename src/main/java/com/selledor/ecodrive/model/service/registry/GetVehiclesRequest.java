/*
 * Carries the parameters for the vehicle lookup service: an application id, an auth token, market
 * and region codes, and optional filter ids for model, doors, fuel type, engine and gearbox. Its
 * URL is looked up under the getVehiclesFromMapping key, and the constructor passes
 * GetVehiclesResponse.class to ServiceRequest as the response type.
 */
package com.selledor.ecodrive.model.service.registry;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * This class represent an endpoint getVehicles service request transfer object
 */
public class GetVehiclesRequest extends ServiceRequest<GetVehiclesResponse> {

    private String applicationId;
    private String authToken;

    /**
     * Starts empty and stays empty when setMarketCode gets a market code with no region.
     */
    private String regionCode = "";
    private String marketCode;

    /**
     * Filter ids default to an empty string rather than null; each setter replaces its value
     * without checks.
     */
    private String modelId = "";
    private String noOfDoorsId="";
    private String fuelTypeId="";
    private String engineId="";
    private String gearboxId="";

    public GetVehiclesRequest() {
        super(GetVehiclesResponse.class);
    }

    /**
     * Returns the applicationId of getVehicles service
     *
     * @return the applicationId
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Sets the applicationId of getVehicles service
     *
     * @param applicationId the applicationId to set
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns the authToken of getVehicles service
     *
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Sets the authToken of getVehicles service
     *
     * @param authToken the authToken to set
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getMarketCode() {
        return marketCode;
    }

    /**
     * Copies only the market string; a null argument throws a NullPointerException.
     */
    public void setMarketCode(MarketCode marketCode) {
        this.marketCode = marketCode.getMarket();
        if (marketCode.getRegion() != null) {
            this.regionCode = marketCode.getRegion();
        }
    }

    public String getRegionCode() {
        return regionCode;
    }

    @Override
    public String getEndpoint() {
        // Looks the URL up again on every call and logs it under the ECODRIVE-URL tag.
        final String url = EndpointManager.getInstance().getUrl("getVehiclesFromMapping");
        MessageUtility.inlineDebug("ECODRIVE-URL", url);
        return url;
    }


    /**
     * Parses the stored text as an int and prints it back, so "007" comes out as "7". The empty
     * default or any non-numeric text throws NumberFormatException, so setModelId must be given a
     * number before this is called.
     */
    public String getModelId() {
        return new Integer(modelId).toString();
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getNoOfDoorsId() {
        return noOfDoorsId;
    }

    public void setNoOfDoorsId(String noOfDoorsId) {
        this.noOfDoorsId = noOfDoorsId;
    }

    public String getFuelTypeId() {
        return fuelTypeId;
    }

    public void setFuelTypeId(String fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public String getGearboxId() {
        return gearboxId;
    }

    public void setGearboxId(String gearboxId) {
        this.gearboxId = gearboxId;
    }
}

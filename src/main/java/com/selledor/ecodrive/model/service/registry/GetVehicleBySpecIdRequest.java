package com.selledor.ecodrive.model.service.registry;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * This class represent an endpoint getVehicleBySpecId service request transfer object
 */
public class GetVehicleBySpecIdRequest extends ServiceRequest<GetVehicleBySpecIdResponse> {

    private String applicationId;
    private String authToken;
    private String marketCode;
    private String regionCode;
    /**
     * Passed through unchanged; its format is not checked here.
     */
    private String ecoIndexSpecId;

    public GetVehicleBySpecIdRequest() {
        super(GetVehicleBySpecIdResponse.class);
    }

    /**
     * Returns the applicationId of getVehicleBySpecId service
     *
     * @return the applicationId
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Sets the applicationId of getVehicleBySpecId service
     *
     * @param applicationId the applicationId to set
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns the authToken of getVehicleBySpecId service
     *
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Sets the authToken of getVehicleBySpecId service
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
     * marketCode must not be null. Only its market string is kept, and a null region becomes "",
     * so after this call getRegionCode never returns null.
     */
    public void setMarketCode(MarketCode marketCode) {
        this.marketCode = marketCode.getMarket();
        if (marketCode.getRegion() != null) {
            this.regionCode = marketCode.getRegion();
        } else {
            this.regionCode = "";
        }
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getEcoIndexSpecId() {
        return ecoIndexSpecId;
    }

    public void setEcoIndexSpecId(String ecoIndexSpecId) {
        this.ecoIndexSpecId = ecoIndexSpecId;
    }

    @Override
    public String getEndpoint() {
        // The endpoint key is "getVehicleBySpecIdFromMapping", not the class name; the URL is
        // logged before it is returned.
        final String url = EndpointManager.getInstance().
                                          getUrl("getVehicleBySpecIdFromMapping");
        MessageUtility.inlineDebug("ECODRIVE-URL", url);
        return url;
    }
}

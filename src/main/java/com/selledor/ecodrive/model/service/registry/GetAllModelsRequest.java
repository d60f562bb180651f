package com.selledor.ecodrive.model.service.registry;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * This class represent an endpoint getAllModels service request transfer object
 */
public class GetAllModelsRequest extends ServiceRequest<GetAllModelsResponse> {

    private String applicationId;
    private String authToken;


    /**
     * Starts as "", and setMarketCode replaces it only with a non-null region, so getRegionCode
     * never returns null.
     */
    private String regionCode = "";
    private String marketCode;

    public GetAllModelsRequest() {
        super(GetAllModelsResponse.class);
    }

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Sets the applicationId of GetAllModels service
     *
     * @param applicationId the applicationId to set
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns the authToken of GetAllModels service
     *
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Sets the authToken of GetAllModels service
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
     * marketCode must not be null; only its market string is kept.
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
        // The endpoint key is "getAllModelsFromMapping", not the class name.
        final String url = EndpointManager.getInstance().getUrl("getAllModelsFromMapping");
        MessageUtility.inlineDebug("ECODRIVE-URL", url);
        return url;
    }

}

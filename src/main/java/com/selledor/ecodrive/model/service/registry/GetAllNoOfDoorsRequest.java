package com.selledor.ecodrive.model.service.registry;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * This class represent an endpoint getAllNoOfDoors service request transfer object
 */
public class GetAllNoOfDoorsRequest extends ServiceRequest<GetAllNoOfDoorsResponse> {

    private String applicationId;
    private String authToken;

    /**
     * Holds the market string taken in setMarketCode, not the MarketCode object.
     */
    private String marketCode;
    private String regionCode;

    public GetAllNoOfDoorsRequest() {
        super(GetAllNoOfDoorsResponse.class);
    }

    /**
     * Returns the applicationId of getAllNoOfDoors service
     *
     * @return the applicationId
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Sets the applicationId of getAllNoOfDoors service
     *
     * @param applicationId the applicationId to set
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns the authToken of getAllNoOfDoors service
     *
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Sets the authToken of getAllNoOfDoors service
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
     * marketCode must not be null; only the market string is kept. regionCode changes only for a
     * non-null region, so it stays null if no region was ever given.
     */
    public void setMarketCode(MarketCode marketCode) {
        this.marketCode = marketCode.getMarket();
        if (marketCode.getRegion()!=null)
            this.regionCode = marketCode.getRegion();
    }

    public String getRegionCode() {
        return regionCode;
    }

    @Override
    public String getEndpoint() {
        // The key "getAllNoOfDoors" must match an entry known to EndpointManager; the URL is
        // logged before it is returned.
        final String url = EndpointManager.getInstance().
                                          getUrl("getAllNoOfDoors");
        MessageUtility.inlineDebug("ECODRIVE-URL", url);
        return url;
    }

}

package com.selledor.ecodrive.model.service.registry;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * This class represent an endpoint getAllFuelTypes service request transfer object
 */
public class GetAllFuelTypesRequest extends ServiceRequest<GetAllFuelTypesResponse> {

    private String applicationId;
    private String authToken;
    /**
     * Stored as MarketCode, so getMarketCode returns the object rather than a market string.
     */
    private MarketCode marketCode;
    private String regionCode;

    public GetAllFuelTypesRequest() {
        super(GetAllFuelTypesResponse.class);
    }

    /**
     * Returns the applicationId of getAllFuelTypes service
     *
     * @return the applicationId
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Sets the applicationId of getAllFuelTypes service
     *
     * @param applicationId the applicationId to set
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns the authToken of getAllFuelTypes service
     *
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Sets the authToken of getAllFuelTypes service
     *
     * @param authToken the authToken to set
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public MarketCode getMarketCode() {
        return marketCode;
    }

    /**
     * marketCode must not be null. The whole object is kept; regionCode changes only for a
     * non-null region, otherwise it keeps its earlier value, null if never set.
     */
    public void setMarketCode(MarketCode marketCode) {
        this.marketCode = marketCode;
        if (marketCode.getRegion()!=null)
            this.regionCode = marketCode.getRegion();
    }

    public String getRegionCode() {
        return regionCode;
    }

    @Override
    public String getEndpoint() {
        // The key "getAllFuelTypes" must match an entry known to EndpointManager; the URL is
        // logged before it is returned.
        final String url = EndpointManager.getInstance().
                                          getUrl("getAllFuelTypes");
        MessageUtility.inlineDebug("ECODRIVE-URL", url);
        return url;
    }
}

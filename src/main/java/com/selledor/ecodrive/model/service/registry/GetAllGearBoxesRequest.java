package com.selledor.ecodrive.model.service.registry;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * This class represent an endpoint getAllGearboxes service request transfer object
 */
public class GetAllGearBoxesRequest extends ServiceRequest<GetAllGearBoxesResponse> {

    private String applicationId;
    private String authToken;
    /**
     * Stored as MarketCode, so getMarketCode returns the object rather than a market string.
     */
    private MarketCode marketCode;
    private String regionCode;

    public GetAllGearBoxesRequest() {
        super(GetAllGearBoxesResponse.class);
    }

    /**
     * Returns the applicationId of getAllGearboxes service
     *
     * @return the applicationId
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Sets the applicationId of getAllGearboxes service
     *
     * @param applicationId the applicationId to set
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns the authToken of getAllGearboxes service
     *
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Sets the authToken of getAllGearboxes service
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
        // The endpoint key is "getAllGearboxes" with a lowercase b, not as in the class name.
        final String url = EndpointManager.getInstance().
                                          getUrl("getAllGearboxes");
        MessageUtility.inlineDebug("ECODRIVE-URL", url);
        return url;
    }
}

/*
 * Carries the parameters for the colour list service call: an application id, an auth token, and a
 * market code split into market and region strings. It looks up its own URL through
 * EndpointManager, and the constructor hands GetAllColoursResponse.class to ServiceRequest as the
 * expected response type.
 */
package com.selledor.ecodrive.model.service.registry;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

public class GetAllColoursRequest extends ServiceRequest<GetAllColoursResponse> {

    private String applicationId;
    private String authToken;
    private String marketCode;
    private String regionCode;

    public GetAllColoursRequest() {
        super(GetAllColoursResponse.class);
    }

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Sets the applicationId of getAllColors service
     *
     * @param applicationId the applicationId to set
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns the authToken of getAllColors service
     *
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Sets the authToken of getAllColors service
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
     * Stores only the market string and turns a null region into an empty string, so after this
     * call getRegionCode never returns null. Until it is called, both codes stay null, and a null
     * argument throws a NullPointerException.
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

    @Override
    public String getEndpoint() {
        final String url = EndpointManager.getInstance().getUrl("getAllColors");
        MessageUtility.inlineDebug("ECODRIVE-URL", url);
        return url;
    }
}

package com.selledor.ecodrive.model.service.migration;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * This class represent an endpoint migrateUser service request transfer object
 */
public class MigrateUserRequest extends ServiceRequest<MigrateUserResponse> {

    private String userTag;
    private String communityTag;
    private String applicationID;
    /**
     * Kept as the whole MarketCode object, unlike several registry requests that keep only its
     * market string and split out the region.
     */
    private MarketCode marketCode;

    public MigrateUserRequest() {
        // Unlike the other migration requests, this one maps a MigrateUserResponse body.
        super(MigrateUserResponse.class);
    }
    /**
     * Returns the userTag of migrateUser service
     *
     * @return the userTag
     */
    public String getUserTag() {
        return userTag;
    }

    /**
     * Sets the userTag of migrateUser service
     *
     * @param userTag the userTag to set
     */
    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    /**
     * Returns the communityTag of migrateUser service
     *
     * @return the communityTag
     */
    public String getCommunityTag() {
        return communityTag;
    }

    /**
     * Sets the communityTag of migrateUser service
     *
     * @param communityTag the communityTag to set
     */
    public void setCommunityTag(String communityTag) {
        this.communityTag = communityTag;
    }

    /**
     * Returns the applicationID of migrateUser service
     *
     * @return the applicationID
     */
    public String getApplicationID() {
        return applicationID;
    }

    /**
     * Sets the applicationID of migrateUser service
     *
     * @param applicationID the applicationID to set
     */
    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public MarketCode getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(MarketCode marketCode) {
        this.marketCode = marketCode;
    }

    @Override
    public String getEndpoint() {
        // The key "migrateUser" must match an entry known to EndpointManager; the URL is logged
        // before it is returned.
        final String url = EndpointManager.getInstance().getUrl("migrateUser");
        MessageUtility.inlineDebug("ECODRIVE-URL", url);
        return url;
    }
}

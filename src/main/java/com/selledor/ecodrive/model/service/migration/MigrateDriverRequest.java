package com.selledor.ecodrive.model.service.migration;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * This class represent an endpoint migrateDriver service request transfer object
 */
public class MigrateDriverRequest extends ServiceRequest<Void> {

    private String authToken;
    private String vehicleID;
    private String profileTag;
    /**
     * A primitive int, so it reads as 0 when never set and cannot express an absent value.
     */
    private int defaultLoad;

    /**
     * The response type is Void, so no response body is mapped for this request.
     */
    public MigrateDriverRequest() {
        super(Void.class);
    }

    /**
     * Returns the authToken of migrateDriver service
     *
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Sets the authToken of migrateDriver service
     *
     * @param authToken the authToken to set
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Returns the vehicleID of migrateDriver service
     *
     * @return the vehicleID
     */
    public String getVehicleID() {
        return vehicleID;
    }

    /**
     * Sets the vehicleID of migrateDriver service
     *
     * @param vehicleID the vehicleID to set
     */
    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    /**
     * Returns the profileTag of migrateDriver service
     *
     * @return the profileTag
     */
    public String getProfileTag() {
        return profileTag;
    }

    /**
     * Sets the profileTag of migrateDriver service
     *
     * @param profileTag the profileTag to set
     */
    public void setProfileTag(String profileTag) {
        this.profileTag = profileTag;
    }

    /**
     * Returns the defaultLoad of migrateDriver service
     *
     * @return the defaultLoad
     */
    public int getDefaultLoad() {
        return defaultLoad;
    }

    /**
     * Sets the defaultLoad of migrateDriver service
     *
     * @param defaultLoad the defaultLoad to set
     */
    public void setDefaultLoad(int defaultLoad) {
        this.defaultLoad = defaultLoad;
    }

    @Override
    public String getEndpoint() {
        // The key "migrateDriver" must match an entry known to EndpointManager; the resolved URL
        // is logged under the ECODRIVE-URL tag before it is returned.
        final String url = EndpointManager.getInstance().getUrl("migrateDriver");
        MessageUtility.inlineDebug("ECODRIVE-URL", url);
        return url;
    }
}

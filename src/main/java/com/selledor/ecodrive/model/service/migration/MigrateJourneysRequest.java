package com.selledor.ecodrive.model.service.migration;

import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * This class represent an endpoint migrateJourneys service request transfer object
 */
public class MigrateJourneysRequest extends ServiceRequest<Void> {
    private static final long serialVersionUID = 5582449872108777488L;
    private String authToken;
    /**
     * Spelled vehicleId here, while MigrateDriverRequest uses vehicleID; accessor names follow
     * each field's spelling.
     */
    private String vehicleId;
    /**
     * Holds the array passed to setJourneys itself, so the setter, the getter and the caller all
     * share one array.
     */
    private Journey[] journeys;

    public MigrateJourneysRequest(Class<Void> responseClass) {
        // The response type is always Void, so no response body is mapped for this request.
        super(Void.class);
    }

    /**
     * Returns the authToken of migrateJourneys service
     *
     * @return the authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Sets the authToken of migrateJourneys service
     *
     * @param authToken the authToken to set
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Returns the vehicleId of migrateJourneys service
     *
     * @return the vehicleId
     */
    public String getVehicleId() {
        return vehicleId;
    }

    /**
     * Sets the vehicleId of migrateJourneys service
     *
     * @param vehicleId the vehicleId to set
     */
    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Returns the journeys of migrateJourneys service
     *
     * @return the journeys
     */
    public Journey[] getJourneys() {
        return journeys;
    }

    /**
     * Sets the journeys of migrateJourneys service
     *
     * @param journeys the journeys to set
     */
    public void setJourneys(Journey[] journeys) {
        this.journeys = journeys;
    }

    @Override
    public String getEndpoint() {
        // The key "migrateJourneys" must match an entry known to EndpointManager; the URL is
        // logged before it is returned.
        final String url = EndpointManager.getInstance().getUrl("migrateJourneys");
        MessageUtility.inlineDebug("ECODRIVE-URL", url);
        return url;
    }
}

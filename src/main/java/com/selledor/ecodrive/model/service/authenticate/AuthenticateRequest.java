/*
 * Builds the authenticate call's JSON body from three strings, an application id, email address
 * and password, named by the @JsonProperty marks on the accessors. The response is typed as
 * AuthenticateResponse through the super call, and the URL comes from EndpointManager under the
 * key ecodriveAuthenticate.
 */
package com.selledor.ecodrive.model.service.authenticate;

import com.torlelor.common.network.service.EndpointManager;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.service.ServiceRequest;

/**
 * EcoDrive Authenticate request
 */
public class AuthenticateRequest extends ServiceRequest<AuthenticateResponse> {

    private static final long serialVersionUID = 1L;

    /**
     * Fields
     */
    protected String localApplicationId;
    protected String localEmailAddress;
    protected String localPassword;

    /**
     * Constructor
     */
    public AuthenticateRequest() {
        // Passing the class lets getOutputClass report AuthenticateResponse for decoding the
        // reply.
        super(AuthenticateResponse.class);
    }

    /**
     * Application ID
     */
    @JsonProperty("applicationId")
    public String getApplicationId() {
        // Fields use a local prefix; the JSON key comes from the accessor annotation, here
        // "applicationId".
        return localApplicationId;
    }

    @JsonProperty("applicationId")
    public void setApplicationId(String param) {
        this.localApplicationId = param;
    }

    /**
     * Email address
     */
    @JsonProperty("emailAddress")
    public String getEmailAddress() {
        return localEmailAddress;
    }

    @JsonProperty("emailAddress")
    public void setEmailAddress(String param) {
        this.localEmailAddress = param;
    }

    /**
     * Password
     */
    @JsonProperty("password")
    public String getPassword() {
        return localPassword;
    }

    @JsonProperty("password")
    public void setPassword(String param) {
        this.localPassword = param;
    }

    /**
     * Retrieves the endpoint from the EndpointManager
     */
    @Override
    @JsonIgnore
    public String getEndpoint() {
        // Looks the URL up on each call; nothing is cached in the request.
        return EndpointManager.getInstance().getUrl("ecodriveAuthenticate");
    }
}

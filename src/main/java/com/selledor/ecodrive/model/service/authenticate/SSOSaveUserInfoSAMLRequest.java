/*
 * Wraps one SAML response string as the JSON body of the SSO registration call, under the key
 * samlResponse, and expects an SSOSaveUserInfoSAMLResponse back. The URL is fetched from
 * EndpointManager under registrationSAMLEcoDrive on each getEndpoint call.
 */
package com.selledor.ecodrive.model.service.authenticate;

import com.torlelor.common.network.service.EndpointManager;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.service.ServiceRequest;

/**
 * SSO registration request
 */
public class SSOSaveUserInfoSAMLRequest extends ServiceRequest<SSOSaveUserInfoSAMLResponse> {

    private static final long serialVersionUID = 8346604152451764024L;

    /**
     * Fields
     */
    protected String samlResponse;

    public SSOSaveUserInfoSAMLRequest() {
        super(SSOSaveUserInfoSAMLResponse.class);
    }

    /**
     * Gets SAML Response
     */
    @JsonProperty("samlResponse")
    public String getSamlResponse() {
        return samlResponse;
    }

    /**
     * Sets SAML Response
     */
    @JsonProperty("samlResponse")
    public void setSamlResponse(String responseXML) {
        // Stores the string as given; no parsing or validation of the XML happens here.
        this.samlResponse = responseXML;
    }

    @Override
    @JsonIgnore
    public String getEndpoint() {
        return EndpointManager.getInstance().getUrl("registrationSAMLEcoDrive");
    }
}

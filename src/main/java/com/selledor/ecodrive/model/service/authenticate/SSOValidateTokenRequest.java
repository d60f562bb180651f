/*
 * Forms the SSO token check body from an access token, an application id and fiatId, expecting an
 * SSOValidateTokenResponse, and resolves the ssoValidateToken URL from EndpointManager.
 */
package com.selledor.ecodrive.model.service.authenticate;

import com.torlelor.common.network.service.EndpointManager;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.utils.MessageUtility;

public class SSOValidateTokenRequest extends ServiceRequest<SSOValidateTokenResponse> {

    private static final long serialVersionUID = -6313346760475915631L;

    protected String accessToken;
    protected String applicationId;
    protected String fiatId;

    public SSOValidateTokenRequest() {
        super(SSOValidateTokenResponse.class);
    }

    @JsonProperty("fiatId")
    public String getFiatId() {
        return fiatId;
    }

    @JsonProperty("fiatId")
    public void setFiatId(String param) {
        this.fiatId = param;
    }

    /**
     * Unannotated getters take their JSON name from the annotated setter of the same property.
     */
    public String getAccessToken() {
        return accessToken;
    }

    @JsonProperty("accessToken")
    public void setAccessToken(String param) {
        this.accessToken = param;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Key is all lower case, "applicationid", unlike "applicationId" in AuthenticateRequest.
     */
    @JsonProperty("applicationid")
    public void setApplicationId(String param) {
        this.applicationId = param;
    }

    /**
     * Retrieves the endpoint from the EndpointManager and logs it
     */
    @Override
    @JsonIgnore
    public String getEndpoint() {
        String mUrl = EndpointManager.getInstance().getUrl("ssoValidateToken");
        // Hands the resolved URL to MessageUtility.inlineDebug under the tag ECODRIVE-URL before
        // returning it unchanged.
        MessageUtility.inlineDebug("ECODRIVE-URL", mUrl);
        return mUrl;
    }
}

/*
 * Holds the correlation id and correlation token from a response, together with its ResultStatus.
 * All three fields start as null until their setters run. The id and token pair matches the
 * correlation_id and correlation_token fields that LoginRequest serialises.
 */
package com.torlelor.uc.telepasspay.data.networking.rest.response;

import com.torlelor.uc.mycar.backend.rest.bean.response.ResultStatus;

public class GetCorrelationTokenResponse {
    private String correlationId;

    private String correlationToken;

    private ResultStatus resultStatus;

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getCorrelationToken() {
        return correlationToken;
    }

    public void setCorrelationToken(String correlationToken) {
        this.correlationToken = correlationToken;
    }

    public ResultStatus getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(ResultStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    @Override
    public String toString() {
        // Unlike the other fields, resultStatus is printed without quotes and relies on its own
        // toString.
        return "GetCorrelationTokenResponse{" + "correlationId='" + correlationId + '\'' + ", correlationToken='" +
                correlationToken + '\'' + ", resultStatus=" + resultStatus + '}';
    }
}

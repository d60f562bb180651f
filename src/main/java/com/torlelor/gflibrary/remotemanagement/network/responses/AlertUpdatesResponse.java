package com.torlelor.gflibrary.remotemanagement.network.responses;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Reply of the fence and reminder updates: status 0 on success, else an error code and text.
 */
@JsonObject
public class AlertUpdatesResponse {

    @JsonField
    int status;
    @JsonField
    String errorCode;
    @JsonField
    String errorDescr;

    public int getStatus() {return status;}

    public String getErrorCode() {return errorCode;}

    public String getErrorDescr() {return errorDescr;}
}

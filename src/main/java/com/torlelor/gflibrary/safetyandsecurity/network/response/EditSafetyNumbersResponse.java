package com.torlelor.gflibrary.safetyandsecurity.network.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Reply of editSafetyNumbers: status 0 on success, else a numeric error code and its text.
 */
@JsonObject
public class EditSafetyNumbersResponse {

    @JsonField
    int status;
    @JsonField
    int errorCode;
    @JsonField
    String errorDescr;

    public int getStatus() {return status;}

    public int getErrorCode() {return errorCode;}

    public String getErrorDescr() {return errorDescr;}
}

/*
 * Holds the client id, device id and grant type of a request, with setters, getters and a debug
 * toString.
 */
package com.torlelor.common.telepass.util;

import com.google.firebase.iid.FirebaseInstanceId;

public class CommonRequest{
    private String client_id;
    private String device_id;
    private String grant_type;

    public void setClientId(String client_id) {
        this.client_id = client_id;
    }

    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }

    public void setGrantType(String grant_type) {
        this.grant_type = grant_type;
    }

    public String getClientId() {
        return client_id;
    }


    @Override
    public String toString() {
        return "CommonRequest{" +
                "client_id='" + client_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", grant_type='" + grant_type + '\'' +
                '}';
    }


    /**
     * Returns the Firebase instance id read at call time instead of the device_id field. toString
     * prints the stored field, so the two values can differ.
     */
    public String getDeviceId() {
        return FirebaseInstanceId.getInstance().getId();
    }

    public String getGrantType() {
        return grant_type;
    }

}

/*
 * Immutable holder for a device id, set only through the constructor.
 */
package com.torlelor.uc.telepasspay.data.networking.rest.response;

public class DeviceIdUpdateResponse {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceIdUpdateResponse(String deviceId) {
        this.deviceId = deviceId;
    }
}

/*
 * Stand-in for the voice/head-unit link SDK's DeviceUnavailableException (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). 
 */
package com.telmevo.pcf.core;

public class DeviceUnavailableException extends Exception {

    public DeviceUnavailableException() {
        super();
    }

    public DeviceUnavailableException(String message) {
        super(message);
    }
}

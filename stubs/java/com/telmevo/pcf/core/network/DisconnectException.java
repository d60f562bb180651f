/*
 * Stand-in for the voice/head-unit link SDK's DisconnectException (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). Thrown when the head unit is no longer connected.
 */
package com.telmevo.pcf.core.network;

public class DisconnectException extends Exception {

    public DisconnectException(String message) {
        super(message);
    }
}

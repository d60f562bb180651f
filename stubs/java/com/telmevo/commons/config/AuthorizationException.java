/*
 * Stand-in for the voice/head-unit link SDK's AuthorizationException (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). Thrown when the manager may not be created.
 */
package com.telmevo.commons.config;

public class AuthorizationException extends Exception {

    public AuthorizationException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the voice/head-unit link SDK's UserUnavailableException (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). 
 */
package com.telmevo.commons.user;

public class UserUnavailableException extends Exception {

    public UserUnavailableException(String message) {
        super(message);
    }
}

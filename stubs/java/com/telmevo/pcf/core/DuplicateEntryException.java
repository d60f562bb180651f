/*
 * Stand-in for the voice/head-unit link SDK's DuplicateEntryException (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). 
 */
package com.telmevo.pcf.core;

public class DuplicateEntryException extends Exception {

    public DuplicateEntryException() {
        super();
    }

    public DuplicateEntryException(String message) {
        super(message);
    }
}

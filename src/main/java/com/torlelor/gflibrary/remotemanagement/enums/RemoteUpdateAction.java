/*
 * Enumerates the states a remote update can be in, including several failure variants.
 */
package com.torlelor.gflibrary.remotemanagement.enums;

public enum RemoteUpdateAction {
    NONE,
    UPDATING,
    UPDATE_SUCCESSFUL,
    UPDATE_FAILED,
    UPDATE_FAILED_MINUS_2001,
    UPDATE_FAILED_MINUS_4003
}

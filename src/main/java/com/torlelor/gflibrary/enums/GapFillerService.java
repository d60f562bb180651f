/*
 * Declares a closed set of two values: SAFETY_AND_SECURITY and REMOTE_MANAGEMENT.
 */
package com.torlelor.gflibrary.enums;

public enum GapFillerService {
    SAFETY_AND_SECURITY,
    REMOTE_MANAGEMENT
}

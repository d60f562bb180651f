/*
 * Distinguishes live-status requests made on entering, on refreshing, or in other cases.
 */
package com.torlelor.uc.mycar.enums;

public enum LiveStatusCalls {
    ENTERING_MY_CAR,
    REFRESHING_MY_CAR,
    OTHERS
}

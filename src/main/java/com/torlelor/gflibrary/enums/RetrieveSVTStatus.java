/*
 * Three states, declared in order from NOT_STARTED to COMPLETED.
 */
package com.torlelor.gflibrary.enums;

public enum RetrieveSVTStatus{
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETED
}

/*
 * Two rotation values, each a half turn, one to each side.
 */
package com.torlelor.gflibrary.enums;

public enum Rotation {
    TO_RIGHT_180,
    TO_LEFT_180
}

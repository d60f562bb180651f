/*
 * Names three country sets, with no further data or behavior.
 */
package com.torlelor.uc.enums;

public enum CountrySets {
    EU5,
    EU9,
    EU28
}

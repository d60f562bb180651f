package com.torlelor.uc.myjourney;

/**
 * Chooses which row getItemById returns relative to a global position.
 */
public enum ReturnItemDirection {
    PREVIOUS,
    CURRENT,
    NEXT
}

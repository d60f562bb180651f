/*
 * Row layouts for zone list items; fromInt maps 0 to SINGLE_LINE, 1 to DOUBLE_LINE and any other
 * value to null.
 */
package com.torlelor.uc.telepasspay.parkingpayment.model;

public enum ZonePageRecyclerViewItemType {

    SINGLE_LINE,
    DOUBLE_LINE;

    public static ZonePageRecyclerViewItemType fromInt(int value) {
        switch (value) {
            case 0: return SINGLE_LINE;
            case 1: return DOUBLE_LINE;
        }
        return null;
    }
}

/*
 * Enumerates three screen pages: live status, doors and tire pressure.
 */
package com.torlelor.uc.mycar.enums;

public enum LastDataUpdatePage {
    LIVE_STATUS,
    DOORS,
    TIRE_PRESSURE
}

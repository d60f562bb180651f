/*
 * Lists the kinds of notification preference that the settings code builds, labels, sorts and
 * sends.
 */
package com.torlelor.uc.settingsnotification.enums;

public enum NotificationType {

    DOOR,
    GEOFENCE,
    SPEED_FENCE,
    VOLUMETRIC,
    TRUCK,
    REMINDER,
    THEFT_SUSPENSION,
    LANGUAGE,
    BLINK_LIGHTS,
    VEHICLE_HEALTH_REPORT,
}

/*
 * Lists the kinds of entry a settings screen can show.
 */
package com.torlelor.uc.settingsnotification.enums;

public enum SettingsType {

    MEASUREMENT,
    GSKILLS,
    NOTIFICATION,
}

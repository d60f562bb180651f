/*
 * Pairs a settings entry kind with its display text.
 */
package com.torlelor.uc.settingsnotification.models;

import com.torlelor.uc.settingsnotification.enums.SettingsType;

public class SettingsItem {

    private SettingsType type;
    private String label;

    public SettingsItem(SettingsType type, String label) {
        this.type = type;
        this.label = label;
    }

    public SettingsType getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}

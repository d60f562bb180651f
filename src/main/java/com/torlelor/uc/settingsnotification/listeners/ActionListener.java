/*
 * Callbacks a preference list raises when a row is toggled open and when the save button should
 * become enabled.
 */
package com.torlelor.uc.settingsnotification.listeners;

import com.torlelor.uc.settingsnotification.models.NotificationPreference;

import java.util.List;

public interface ActionListener {
    void onClickRotate(List<NotificationPreference> preferenceList, int position);
    void onSaveButtonEnable();

}

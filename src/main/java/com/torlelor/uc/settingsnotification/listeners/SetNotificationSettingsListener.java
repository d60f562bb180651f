/*
 * Receives the outcome of saving notification settings; failures always report -1.
 */
package com.torlelor.uc.settingsnotification.listeners;

public interface SetNotificationSettingsListener {
    void onSetNotificationSettingsSuccessful();

    void onSetNotificationSettingsError(int status);
}

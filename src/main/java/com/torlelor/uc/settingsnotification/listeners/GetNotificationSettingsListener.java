/*
 * Receives the result of a notification settings fetch: either the parsed VIN, language options
 * and preferences, or an error status.
 */
package com.torlelor.uc.settingsnotification.listeners;

import com.torlelor.uc.settingsnotification.models.NotificationLanguage;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;

import java.util.List;

public interface GetNotificationSettingsListener {

    void onNotificationSettingsRetrieved(String vin, List<NotificationLanguage> notificationLanguageList, String selectedLanguage, List<NotificationPreference> notificationItemList);
    /**
     * The status is the server's errorCode, or the generic error code when the request or parsing
     * failed.
     */
    void onRetrievingNotificationSettingsError(int status);
}

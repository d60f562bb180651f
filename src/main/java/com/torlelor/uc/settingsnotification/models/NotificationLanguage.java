package com.torlelor.uc.settingsnotification.models;

import org.json.JSONObject;

/**
 * One language the notification service can write in, as the notification settings list it:
 * its code (e.g. "it", for new Locale(code)) and whether it is the default one.
 */
public class NotificationLanguage {

    private final String code;
    private final boolean isDefault;

    public NotificationLanguage(JSONObject jsonObject) {
        code = jsonObject.optString("code");
        isDefault = jsonObject.optBoolean("default");
    }

    public String getCode() {
        return code;
    }

    public boolean isDefault() {
        return isDefault;
    }
}

/*
 * Builds one notification preference from a server JSON entry and turns it back into JSON for
 * saving. The constructor fills the label, id and SMS availability by kind, then reads the channel
 * flags from the entry. The id sets the display order when GetNotificationSettingsExecutor sorts
 * the list. The key is the server's property name, and SetNotificationSettingsExecutor writes
 * toJSONObject() back under it.
 */
package com.torlelor.uc.settingsnotification.models;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.uc.settingsnotification.enums.NotificationType;
import com.torlelor.uc.utils.ApplicationContextProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPreference {

    private NotificationType notificationType;
    private Boolean isSMSSelected;
    private Boolean isEmailSelected;
    private Boolean isNotifSelected;
    private Boolean isSMSEnabled;
    /**
     * No code here sets this, so it stays null until setCollapse is called.
     */
    private Boolean isCollapse;
    private String label;
    /**
     * Property name this entry had in the server data; the save request uses it as the field name.
     */
    private String key;
    /**
     * Sort key for ascending display order; kinds that never assign it (TRUCK, BLINK_LIGHTS) keep
     * 0 and so sort before LANGUAGE at 1.
     */
    private int id;
    /**
     * Set only for LANGUAGE, from the entry's "default" flag; null for all other kinds.
     */
    private Boolean isEnglishDefault;
    private String selectedLanguage;

    /**
     * jsonObject must be non-null, because the flag reads after the switch call it for every kind.
     */
    public NotificationPreference(NotificationType notificationType, String key, JSONObject jsonObject) {
        this.notificationType = notificationType;
        this.key = key;

        switch (notificationType) {
            case DOOR:
                // Labels come from string resources, so the application context must be available
                // when a preference is built.
                label = ApplicationContextProvider.getContext().getString(R.string.NM_02_08);
                isSMSEnabled = false;
                id = 3;
                break;
            case GEOFENCE:
                label = ApplicationContextProvider.getContext().getString(R.string.NM_02_09);
                isSMSEnabled = false;
                id = 4;
                break;
            case SPEED_FENCE:
                label = ApplicationContextProvider.getContext().getString(R.string.NM_02_10);
                isSMSEnabled = false;
                id = 5;
                break;
            case VOLUMETRIC:
                label = ApplicationContextProvider.getContext().getString(R.string.NM_02_04);
                isSMSEnabled = true;
                id = 2;
                break;
            case TRUCK:
                label = "Truck";
                isSMSEnabled = false;
                break;
            case REMINDER:
                label = ApplicationContextProvider.getContext().getString(R.string.NM_02_12);
                isSMSEnabled = false;
                id = 6;
                break;
            case THEFT_SUSPENSION:
                label = ApplicationContextProvider.getContext().getString(R.string.NM_02_12_2);
                isSMSEnabled = false;
                id = 7;
                break;
            // LANGUAGE does not set isSMSEnabled, so getSMSEnabled returns null for it.
            case LANGUAGE:
                label = ApplicationContextProvider.getContext().getString(R.string.NM_02_02);
                id = 1;
                isEnglishDefault = jsonObject.optBoolean("default");
                break;
            case BLINK_LIGHTS:
                // Uses the enum constant name as the label instead of a resource string.
                label = notificationType.toString();
                isSMSEnabled = false;
                break;
            case VEHICLE_HEALTH_REPORT:
                label = ApplicationContextProvider.getContext().getString(R.string.VHR_01);
                isSMSEnabled = false;
                id = 8;
                break;
            default:
                break;
        }

        // optBoolean yields false when a key is missing or not a boolean, so a missing channel
        // reads as unselected.
        isSMSSelected = jsonObject.optBoolean("sms");
        isEmailSelected = jsonObject.optBoolean("email");
        isNotifSelected = jsonObject.optBoolean("mobileApp");
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getSMSSelected() {
        return isSMSSelected;
    }

    public Boolean getEmailSelected() {
        return isEmailSelected;
    }

    public Boolean getNotifSelected() {
        return isNotifSelected;
    }

    public Boolean getSMSEnabled() {
        return isSMSEnabled;
    }

    public void setSMSSelected(Boolean sMSSelected) {
        isSMSSelected = sMSSelected;
    }

    public void setEmailSelected(Boolean emailSelected) {
        isEmailSelected = emailSelected;
    }

    public void setNotifSelected(Boolean notifSelected) {
        isNotifSelected = notifSelected;
    }

    public Boolean getCollapse() {
        return isCollapse;
    }

    public void setCollapse(Boolean collapse) {
        isCollapse = collapse;
    }

    public int getId() {
        return id;
    }

    /**
     * Writes the three channel flags back under the same keys the constructor reads, so an
     * unchanged preference round-trips. Only the channels are sent; label, id and language are not
     * included.
     */
    public JSONObject toJSONObject() {
        JSONObject settingsObject = new JSONObject();

        try {

            settingsObject.put("email", isEmailSelected);
            settingsObject.put("sms", isSMSSelected);
            settingsObject.put("mobileApp", isNotifSelected);

        } catch (JSONException jsonException) {
            // On failure the object is still returned, with whatever fields were written before
            // the error.
            MessageUtility.printStackTrace(jsonException);
        }

        return settingsObject;
    }

    public Boolean getEnglishDefault() {
        return isEnglishDefault;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }
}

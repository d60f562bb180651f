/*
 * Plain holder for one notification kind and its channel flags: whether SMS, email and in-app
 * notification are chosen, and whether SMS can be offered. Unlike NotificationPreference, it does
 * no parsing or serialising; values go in through a constructor or setter and come back out
 * unchanged.
 */
package com.torlelor.uc.settingsnotification.models;

import com.torlelor.uc.settingsnotification.enums.NotificationType;

public class NotificationItem {

    private NotificationType notificationType;
    /**
     * Flags are boxed Booleans, so a caller may pass null and each getter will return that null as
     * is.
     */
    private Boolean isSMSSelected;
    private Boolean isEmailSelected;
    private Boolean isNotifSelected;
    private Boolean isSMSEnabled;
    private String selectedLanguage;

    /**
     * Leaves selectedLanguage null; use the six-argument constructor or setSelectedLanguage when a
     * language applies.
     */
    public NotificationItem(NotificationType notificationType, Boolean isSMSSelected, Boolean isEmailSelected, Boolean isNotifSelected, Boolean isSMSEnabled) {
        this.notificationType = notificationType;
        this.isSMSSelected = isSMSSelected;
        this.isEmailSelected = isEmailSelected;
        this.isNotifSelected = isNotifSelected;
        this.isSMSEnabled = isSMSEnabled;
    }

    /**
     * Same as the five-argument form, but also records the chosen language.
     */
    public NotificationItem(NotificationType notificationType, Boolean isSMSSelected, Boolean isEmailSelected, Boolean isNotifSelected, Boolean isSMSEnabled, String selectedLanguage) {
        this.notificationType = notificationType;
        this.isSMSSelected = isSMSSelected;
        this.isEmailSelected = isEmailSelected;
        this.isNotifSelected = isNotifSelected;
        this.isSMSEnabled = isSMSEnabled;
        this.selectedLanguage = selectedLanguage;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public Boolean getSMSSelected() {
        return isSMSSelected;
    }

    public void setSMSSelected(Boolean SMSSelected) {
        isSMSSelected = SMSSelected;
    }

    public Boolean getEmailSelected() {
        return isEmailSelected;
    }

    public void setEmailSelected(Boolean emailSelected) {
        isEmailSelected = emailSelected;
    }

    public Boolean getNotifSelected() {
        return isNotifSelected;
    }

    public void setNotifSelected(Boolean notifSelected) {
        isNotifSelected = notifSelected;
    }

    public Boolean getSMSEnabled() {
        return isSMSEnabled;
    }

    public void setSMSEnabled(Boolean SMSEnabled) {
        isSMSEnabled = SMSEnabled;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }
}

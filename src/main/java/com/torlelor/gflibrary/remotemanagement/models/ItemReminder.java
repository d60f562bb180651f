package com.torlelor.gflibrary.remotemanagement.models;

/**
 * Questa classe modella il singolo elemento di un item reminder
 */
public class ItemReminder extends DayReminder {

    /**
     * Stays 0 until setReminderIcon is called.
     */
    private int reminderIcon;

    public int getReminderIcon() {
        return reminderIcon;
    }

    public void setReminderIcon(int reminderIcon) {
        this.reminderIcon = reminderIcon;
    }
}

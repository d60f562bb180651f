package com.torlelor.gflibrary.remotemanagement.models;

/**
 * One selectable day (or, through ItemReminder, item) of a reminder alert.
 */
public class DayReminder {

    private String id;
    private String label;
    private boolean checked;

    public String getId() {return id;}
    public void setId(String id) {this.id = id;}

    public String getLabel() {return label;}
    public void setLabel(String label) {this.label = label;}

    public boolean isChecked() {return checked;}
    public void setChecked(boolean checked) {this.checked = checked;}
}

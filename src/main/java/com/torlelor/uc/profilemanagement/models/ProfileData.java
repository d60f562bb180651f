package com.torlelor.uc.profilemanagement.models;

/**
 * One row of the profile's "My data" list: the field's caption and the user's value.
 */
public class ProfileData {

    private String field;
    private String value;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

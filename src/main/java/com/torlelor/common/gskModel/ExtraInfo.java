package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An extra piece of information about a track (id and value).
 */
public class ExtraInfo extends RealmObject {

    @PrimaryKey
    private String infoID;
    private String value;

    public String getInfoID() {
        return infoID;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Stores one of the user's safety numbers in Realm, keyed by jsonKey, with the prefix, number and
 * label that PersonalContact$$JsonObjectMapper reads and writes. fullNumber, lastDownloadDate,
 * jsonKey and importance are set only through their setters, since the mapper does not touch them.
 * editing and dontAnimate are not stored by Realm.
 */
package com.torlelor.common.gfmodels;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * One of the user's safety numbers (num1..num3), stored under its JSON key. Parsed with
 * LoganSquare from {"pre": prefix, "num": number}.
 */
public class PersonalContact extends RealmObject {

    /**
     * The class has no explicit constructor, so the mapper's parse uses the implicit no-argument
     * one.
     */
    private String fullNumber;
    private String label;
    private String number;
    private String prefixNumber;
    private long lastDownloadDate;
    /**
     * Realm primary key: no two stored contacts share a jsonKey.
     */
    @PrimaryKey
    private String jsonKey;
    private int importance;

    @Ignore
    private boolean editing;
    /**
     * Boxed, so dontAnimate() returns null until it is set; a caller unboxing it must handle that.
     */
    @Ignore
    private Boolean dontAnimate;

    public String getFullNumber() {
        return fullNumber;
    }

    public void setFullNumber(String fullNumber) {
        this.fullNumber = fullNumber;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrefixNumber() {
        return prefixNumber;
    }

    public void setPrefixNumber(String prefixNumber) {
        this.prefixNumber = prefixNumber;
    }

    public long getLastDownloadDate() {
        return lastDownloadDate;
    }

    public void setLastDownloadDate(long lastDownloadDate) {
        this.lastDownloadDate = lastDownloadDate;
    }

    public String getJsonKey() {
        return jsonKey;
    }

    public void setJsonKey(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public Boolean dontAnimate() {
        return dontAnimate;
    }

    public void setDontAnimate(Boolean dontAnimate) {
        this.dontAnimate = dontAnimate;
    }
}

/*
 * A Realm-stored badge record. Every member is a plain accessor over string fields plus one Date.
 * Group links its badges through a RealmList of this type. Once the object is managed by Realm,
 * each setter writes to the database, so setters must be called inside a write transaction, while
 * an unmanaged instance only holds values in memory.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A badge configured for a model or assigned to a user.
 */
public class Badge extends RealmObject {

    /**
     * The Realm primary key. A Realm holds at most one Badge per id, so copyToRealmOrUpdate with
     * an existing id overwrites that badge rather than adding a second one.
     */
    @PrimaryKey
    private String badgeID;
    private String description;
    private String performanceID;
    private String identifierBadge;
    private String rule;
    private String identifierCategory;
    private String keys;
    private String name;
    private String category;
    /**
     * The only non-string field. It is stored as a Realm date and may be null when never set.
     */
    private Date timeStamp;
    private String refModel;
    private String identifierLevel;

    public String getBadgeID() {
        return badgeID;
    }

    public void setBadgeID(String badgeID) {
        this.badgeID = badgeID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPerformanceID() {
        return performanceID;
    }

    public void setPerformanceID(String performanceID) {
        this.performanceID = performanceID;
    }

    public String getIdentifierBadge() {
        return identifierBadge;
    }

    public void setIdentifierBadge(String identifierBadge) {
        this.identifierBadge = identifierBadge;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getIdentifierCategory() {
        return identifierCategory;
    }

    public void setIdentifierCategory(String identifierCategory) {
        this.identifierCategory = identifierCategory;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getRefModel() {
        return refModel;
    }

    public void setRefModel(String refModel) {
        this.refModel = refModel;
    }

    public String getIdentifierLevel() {
        return identifierLevel;
    }

    public void setIdentifierLevel(String identifierLevel) {
        this.identifierLevel = identifierLevel;
    }
}

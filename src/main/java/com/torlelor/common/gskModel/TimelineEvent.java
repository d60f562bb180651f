/*
 * Stores one timeline event as a Realm record keyed by eventID. It holds a date, a type string, an
 * owner and an optional group, a filter key/value pair, a badge ID, two external IDs, and a
 * communityEnabled flag. Each public accessor forwards to its realmGet$ or realmSet$ method, which
 * in this class only reads or assigns the field. The constructor injects the Realm object context
 * on proxy instances. No field is checked against type, so a combination such as a badgeId on an
 * event of another type is stored as set.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.TimelineEventRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class TimelineEvent extends RealmObject implements TimelineEventRealmProxyInterface {

    /**
     * Realm identifies stored events by eventID. The class never generates the value, so callers
     * must assign it before saving.
     */
    @PrimaryKey
    private String eventID;

    /**
     * timestamp
     */
    private Date date;


    /**
     * ResourceType (podium, badge, challenge)
     */
    private String type;

    /**
     * Owner
     */
    private String owner;

    /**
     * Group id, if owner a group
     */
    private String groupId;

    /**
     * Filter Key (level for badge, position for podium, null for challenge)
     */
    private String filterKey;

    /**
     * Filter Value (level for badge, position for podium, null for challenge)
     */
    private String filterValue;

    /**
     * Badge id
     */
    private String badgeId;

    /**
     * Id to link attached
     */
    private String externalId1;

    /**
     * Id to link attached
     */
    private String externalId2;

    /**
     * Community Enabled
     */
    private boolean communityEnabled;

    /**
     * A plain instance built with new skips the injection and starts with every reference null and
     * communityEnabled false.
     */
    public TimelineEvent(){
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Date getDate() {
        return realmGet$date();
    }

    public void setDate(Date date) {
        // Any Date is accepted, including null; events are not ordered or compared anywhere in
        // this class.
        realmSet$date(date);
    }

    public String getEventID() {
        return realmGet$eventID();
    }

    public void setEventID(String eventID) {
        realmSet$eventID(eventID);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        // type is a free String, and no check limits it to the kinds named on the field, so any
        // value, including null or empty, is stored.
        realmSet$type(type);
    }

    public String getOwner() {
        return realmGet$owner();
    }

    public void setOwner(String owner) {
        // owner and groupId are set independently, and nothing here clears groupId when the owner
        // changes.
        realmSet$owner(owner);
    }

    public String getFilterKey() {
        return realmGet$filterKey();
    }

    public void setFilterKey(String filterKey) {
        // filterKey and filterValue have separate setters, so updating one leaves the other
        // unchanged; callers must keep them consistent when they change an event's type.
        realmSet$filterKey(filterKey);
    }

    public String getFilterValue() {
        return realmGet$filterValue();
    }

    public void setFilterValue(String filterValue) {
        realmSet$filterValue(filterValue);
    }

    public String getBadgeId() {
        return realmGet$badgeId();
    }

    public void setBadgeId(String badgeId) {
        realmSet$badgeId(badgeId);
    }

    public String getExternalId1() {
        return realmGet$externalId1();
    }

    public void setExternalId1(String externalId1) {
        // externalId1 and externalId2 are handled identically here. Which link each one holds is
        // decided by callers, and setting one never touches the other.
        realmSet$externalId1(externalId1);
    }

    public String getExternalId2() {
        return realmGet$externalId2();
    }

    public void setExternalId2(String externalId2) {
        realmSet$externalId2(externalId2);
    }

    public String getGroupId() {
        return realmGet$groupId();
    }

    public void setGroupId(String groupId) {
        realmSet$groupId(groupId);
    }

    public boolean isCommunityEnabled() {
        return realmGet$communityEnabled();
    }

    public void setCommunityEnabled(boolean communityEnabled) {
        // communityEnabled is a primitive boolean, so it reads false until this setter is called
        // with true.
        realmSet$communityEnabled(communityEnabled);
    }

    /**
     * The realmGet$ and realmSet$ implementations below are listed alphabetically, not in field
     * order. Each one only returns or assigns its own field.
     */
    @Override
    public String realmGet$badgeId() {
        return badgeId;
    }

    @Override
    public boolean realmGet$communityEnabled() {
        return communityEnabled;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$eventID() {
        return eventID;
    }

    @Override
    public String realmGet$externalId1() {
        return externalId1;
    }

    @Override
    public String realmGet$externalId2() {
        return externalId2;
    }

    @Override
    public String realmGet$filterKey() {
        return filterKey;
    }

    @Override
    public String realmGet$filterValue() {
        return filterValue;
    }

    @Override
    public String realmGet$groupId() {
        return groupId;
    }

    @Override
    public String realmGet$owner() {
        return owner;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$badgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    @Override
    public void realmSet$communityEnabled(boolean communityEnabled) {
        this.communityEnabled = communityEnabled;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$eventID(String eventID) {
        this.eventID = eventID;
    }

    @Override
    public void realmSet$externalId1(String externalId1) {
        this.externalId1 = externalId1;
    }

    @Override
    public void realmSet$externalId2(String externalId2) {
        this.externalId2 = externalId2;
    }

    @Override
    public void realmSet$filterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    @Override
    public void realmSet$filterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public void realmSet$groupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void realmSet$owner(String owner) {
        this.owner = owner;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}

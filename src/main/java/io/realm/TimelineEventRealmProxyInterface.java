/*
 * Declares the Realm accessor pairs for one timeline event: a type, a filter key and value, a
 * Date, badge, owner, event and group ids, a community flag and two external ids.
 */
package io.realm;

import java.util.Date;

public interface TimelineEventRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$filterValue();
    public void realmSet$filterValue(String value);
    public String realmGet$filterKey();
    public void realmSet$filterKey(String value);
    /**
     * Unlike the other scalar fields this is a java.util.Date object, so it may be null.
     */
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public String realmGet$badgeId();
    public void realmSet$badgeId(String value);
    public String realmGet$owner();
    public void realmSet$owner(String value);
    public String realmGet$eventID();
    public void realmSet$eventID(String value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public boolean realmGet$communityEnabled();
    public void realmSet$communityEnabled(boolean value);
    /**
     * The two external ids are separate string fields rather than a list, so an event carries at
     * most two.
     */
    public String realmGet$externalId1();
    public void realmSet$externalId1(String value);
    public String realmGet$externalId2();
    public void realmSet$externalId2(String value);
}

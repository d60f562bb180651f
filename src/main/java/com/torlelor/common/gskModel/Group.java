/*
 * A Realm-stored community group keyed by groupID. It holds plain string attributes and four
 * RealmLists linking to Badge, UserVinCouple, Resource and TimelineEvent objects that are stored
 * separately. Every member is a plain accessor, so changing a managed Group requires a Realm write
 * transaction.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A community group with its members, badges, pictures and timeline.
 */
public class Group extends RealmObject {

    /**
     * The primary key. It is unique per Group within one Realm.
     */
    @PrimaryKey
    private String groupID;
    private String name;
    private String description;
    /**
     * A plain string stored apart from memberList. Nothing in this class derives one from the
     * other.
     */
    private String members;
    private String country;
    private String mainPicture;
    /**
     * Each list links to separately stored objects rather than holding copies, and each is null on
     * an unmanaged Group until its setter is called.
     */
    private RealmList<Badge> badgeList;
    private RealmList<UserVinCouple> memberList;
    private RealmList<Resource> resources;
    private RealmList<TimelineEvent> timelineEvents;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

    public RealmList<Badge> getBadgeList() {
        return badgeList;
    }

    public void setBadgeList(RealmList<Badge> badgeList) {
        this.badgeList = badgeList;
    }

    public RealmList<UserVinCouple> getMemberList() {
        return memberList;
    }

    public void setMemberList(RealmList<UserVinCouple> memberList) {
        this.memberList = memberList;
    }

    public RealmList<Resource> getResources() {
        return resources;
    }

    public void setResources(RealmList<Resource> resources) {
        this.resources = resources;
    }

    public RealmList<TimelineEvent> getTimelineEvents() {
        return timelineEvents;
    }

    public void setTimelineEvents(RealmList<TimelineEvent> timelineEvents) {
        this.timelineEvents = timelineEvents;
    }
}

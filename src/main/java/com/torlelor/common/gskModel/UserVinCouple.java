/*
 * Joins one User to one Vin as a Realm object keyed by objectID, with a nickname and a car picture
 * for that pairing. The pair owns six lists (visited circuits, routes, performances, data, badges
 * and groups) and seven boolean switches: six feature flags plus a logged-in flag. All members are
 * plain accessors. The caller must keep this object in step with User.vinCouples and with the
 * performance lists on Track.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserVinCouple extends RealmObject {

    /**
     * Realm keeps objectID unique among stored couples; nothing here derives it from the user or
     * vin, so this class does not make each user and vin pair unique.
     */
    @PrimaryKey
    private String objectID;
    private String nickName;
    private Vin vin;
    private User user;
    private String carPicture;
    private RealmList<VisitedCircuit> visitedCircuits;
    private RealmList<Route> routes;
    /**
     * A list separate from Track.performances; adding a Performance here does not add it to any
     * Track.
     */
    private RealmList<Performance> performances;
    private RealmList<Data> datas;
    private RealmList<Badge> badges;
    private RealmList<Group> groups;
    /**
     * All seven flags start false on a new instance and change only through their setters; none
     * depends on another flag or on the lists.
     */
    private boolean circuitAvailable;
    private boolean routeAvailable;
    private boolean communityAvailable;
    private boolean badgeAvailable;
    private boolean timerGaugeAvailable;
    private boolean historyAvailable;
    private boolean loggedIn;

    /**
     * Creates all six lists empty so a new couple can take items without null checks; a setter can
     * later swap in another list or null.
     */
    public UserVinCouple() {
        this.visitedCircuits = new RealmList<>();
        this.routes = new RealmList<>();
        this.performances = new RealmList<>();
        this.datas = new RealmList<>();
        this.badges = new RealmList<>();
        this.groups = new RealmList<>();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public Vin getVin() {
        return vin;
    }

    public void setVin(Vin vin) {
        this.vin = vin;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getCarPicture() {
        return carPicture;
    }

    public void setCarPicture(String carPicture) {
        this.carPicture = carPicture;
    }

    public RealmList<VisitedCircuit> getVisitedCircuits() {
        return visitedCircuits;
    }

    public void setVisitedCircuits(RealmList<VisitedCircuit> visitedCircuits) {
        this.visitedCircuits = visitedCircuits;
    }

    public RealmList<Route> getRoutes() {
        return routes;
    }

    public void setRoutes(RealmList<Route> routes) {
        this.routes = routes;
    }

    public RealmList<Performance> getPerformances() {
        return performances;
    }

    public void setPerformances(RealmList<Performance> performances) {
        this.performances = performances;
    }

    public RealmList<Data> getDatas() {
        return datas;
    }

    public void setDatas(RealmList<Data> datas) {
        this.datas = datas;
    }

    public RealmList<Badge> getBadges() {
        return badges;
    }

    public void setBadges(RealmList<Badge> badges) {
        this.badges = badges;
    }

    public RealmList<Group> getGroups() {
        return groups;
    }

    /**
     * Like every list setter here, this replaces the reference rather than merging, so items in
     * the old list are no longer reached from this couple.
     */
    public void setGroups(RealmList<Group> groups) {
        this.groups = groups;
    }

    public boolean isCircuitAvailable() {
        return circuitAvailable;
    }

    public void setCircuitAvailable(boolean circuitAvailable) {
        this.circuitAvailable = circuitAvailable;
    }

    public boolean isRouteAvailable() {
        return routeAvailable;
    }

    public void setRouteAvailable(boolean routeAvailable) {
        this.routeAvailable = routeAvailable;
    }

    public boolean isCommunityAvailable() {
        return communityAvailable;
    }

    public void setCommunityAvailable(boolean communityAvailable) {
        this.communityAvailable = communityAvailable;
    }

    public boolean isBadgeAvailable() {
        return badgeAvailable;
    }

    public void setBadgeAvailable(boolean badgeAvailable) {
        this.badgeAvailable = badgeAvailable;
    }

    public boolean isTimerGaugeAvailable() {
        return timerGaugeAvailable;
    }

    public void setTimerGaugeAvailable(boolean timerGaugeAvailable) {
        this.timerGaugeAvailable = timerGaugeAvailable;
    }

    public boolean isHistoryAvailable() {
        return historyAvailable;
    }

    public void setHistoryAvailable(boolean historyAvailable) {
        this.historyAvailable = historyAvailable;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Stores the flag only; no other field or list changes when a couple logs in or out.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}

/*
 * Links a UserVinCouple session to a Track as a Realm record, with a flag marking whether the
 * track is suggested. The accessors forward to realmGet$/realmSet$ methods, which here only read
 * or write the fields. The constructor injects the Realm object context when the instance is a
 * proxy.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.RouteRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Route extends RealmObject implements RouteRealmProxyInterface {

    /**
     * Nothing in this class builds the key from the session and track links. setObjectID stores
     * whatever String it is given, so callers must derive the key themselves and set it before
     * saving.
     */
    @PrimaryKey
    private String objectID; //uniqued object id for the couple: userSession uid - track uid;

    /**
     * UserVinCouple
     */
    private UserVinCouple session;

    /**
     * Suggested Track
     */
    private Track track;

    /**
     * Is suggested
     */
    private boolean suggested;

    public Route(){
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public UserVinCouple getSession() {
        return realmGet$session();
    }

    public void setSession(UserVinCouple session) {
        realmSet$session(session);
    }

    public Track getTrack() {
        return realmGet$track();
    }

    public void setTrack(Track track) {
        // Changing the track does not update objectID, so the key and the linked pair can drift
        // apart unless callers reset both together.
        realmSet$track(track);
    }


    public String getObjectID() {
        return realmGet$objectID();
    }

    public void setObjectID(String objectID) {
        realmSet$objectID(objectID);
    }

    public boolean isSuggested() {
        return realmGet$suggested();
    }

    /**
     * suggested is a primitive boolean, so a new Route reads false until this setter is called.
     */
    public void setSuggested(boolean suggested) {
        realmSet$suggested(suggested);
    }

    @Override
    public String realmGet$objectID() {
        return objectID;
    }

    @Override
    public UserVinCouple realmGet$session() {
        return session;
    }

    @Override
    public boolean realmGet$suggested() {
        return suggested;
    }

    @Override
    public Track realmGet$track() {
        return track;
    }

    @Override
    public void realmSet$objectID(String objectID) {
        this.objectID = objectID;
    }

    @Override
    public void realmSet$session(UserVinCouple session) {
        this.session = session;
    }

    @Override
    public void realmSet$suggested(boolean suggested) {
        this.suggested = suggested;
    }

    @Override
    public void realmSet$track(Track track) {
        this.track = track;
    }
}

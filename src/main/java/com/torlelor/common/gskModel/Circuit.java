/*
 * A Realm record that pairs a primary-key object id with a link to one Track, which is stored as
 * its own Realm object.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A circuit: a track kept under its own object id.
 */
public class Circuit extends RealmObject {

    @PrimaryKey
    private String objectID;
    /**
     * A link to another Realm object, not an embedded copy. It may be null.
     */
    private Track track;

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }
}

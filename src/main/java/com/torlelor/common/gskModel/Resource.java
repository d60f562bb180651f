/*
 * Stores a Realm record for a named resource with a description and a photo URL string, keyed by
 * resourceID. The public getters and setters forward to the realmGet$/realmSet$ pair for each
 * field, and those methods only read or assign the field here. The constructor injects the Realm
 * object context when the instance is a proxy.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.ResourceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Resource extends RealmObject implements ResourceRealmProxyInterface {

    /**
     * Realm identifies stored Resource records by this key. Nothing in this class generates or
     * checks it, so callers must assign it before saving.
     */
    @PrimaryKey
    private String resourceID;

    /**
     * Title
     */
    private String name;

    /**
     * Description
     */
    private String description;

    /**
     * ImageURI
     */
    private String photoURL;

    public Resource(){
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPhotoURL() {
        return realmGet$photoURL();
    }

    /**
     * photoURL is kept as a plain String with no URL parsing or format check, so an empty or
     * malformed value is stored as given.
     */
    public void setPhotoURL(String photoURL) {
        realmSet$photoURL(photoURL);
    }

    public String getResourceID() {
        return realmGet$resourceID();
    }

    public void setResourceID(String resourceID) {
        realmSet$resourceID(resourceID);
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$photoURL() {
        return photoURL;
    }

    @Override
    public String realmGet$resourceID() {
        return resourceID;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$photoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    @Override
    public void realmSet$resourceID(String resourceID) {
        this.resourceID = resourceID;
    }
}

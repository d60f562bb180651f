/*
 * Realm-stored pair of strings, an id and a notifications value, both null until set and without a
 * primary key.
 */
package com.torlelor.common.ucSecureStore;

import io.realm.RealmObject;

public class GCMNotifications extends RealmObject {

    private String fiatId;
    private String notifications;

    public String getFiatId() {
        return fiatId;
    }

    public void setFiatId(String fiatId) {
        this.fiatId = fiatId;
    }

    public String getNotifications() {
        return notifications;
    }

    public void setNotifications(String notifications) {
        this.notifications = notifications;
    }
}

/*
 * Realm-stored record of an integer app version, a registration id and an item code. It has plain
 * getters and setters and no checks, so the version defaults to 0 and the strings may be null.
 */
package com.torlelor.common.ucSecureStore;

import io.realm.RealmObject;

public class GCMOptions extends RealmObject {

    private int appVersion;
    private String registration_id;
    private String neItemCode;

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public String getNeItemCode() {
        return neItemCode;
    }

    public void setNeItemCode(String neItemCode) {
        this.neItemCode = neItemCode;
    }
}

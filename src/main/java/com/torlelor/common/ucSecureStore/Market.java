/*
 * Realm-stored code and description pair with public fields; Realm creates instances through the
 * empty constructor.
 */
package com.torlelor.common.ucSecureStore;

import io.realm.RealmObject;

public class Market extends RealmObject {

    public  String marketCode;

    public  String marketDescription;

    public Market() {
    }

    public Market(String marketCode, String marketDescription) {
        this.marketCode = marketCode;
        this.marketDescription = marketDescription;
    }
}

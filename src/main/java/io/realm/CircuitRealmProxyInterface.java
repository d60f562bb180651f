/*
 * Pairs a String objectID with a single linked Track object, each exposed through a get/set pair.
 */
package io.realm;

import com.torlelor.common.gskModel.Track;

public interface CircuitRealmProxyInterface {
    public String realmGet$objectID();
    public void realmSet$objectID(String value);
    public Track realmGet$track();
    public void realmSet$track(Track value);
}

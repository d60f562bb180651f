/*
 * Stand-in for Realm Java 3.5.0's io.realm.RealmModel (Realm is not served by any registry):
 * marker of the classes the in-memory Realm stand-in stores.
 */
package io.realm;

public interface RealmModel {
}

/*
 * Stand-in for Realm Java 3.5.0's io.realm.RealmMigration (Realm is not served by any registry).
 * The in-memory stand-in calls it when a store is opened with a higher schema version.
 */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

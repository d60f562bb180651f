/*
 * Stand-in for Realm Java 3.5.0's io.realm.DynamicRealm (Realm is not served by any registry and
 * its native core loads only on Android): what a RealmMigration is handed, the store and its
 * schema by class name.
 */
package io.realm;

public class DynamicRealm {

    private final RealmConfiguration configuration;
    private final RealmStore store;

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }

    public long getVersion() {
        return store.schemaVersion;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }
}

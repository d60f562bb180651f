/*
 * Stand-in for Realm Java 3.5.0's io.realm.RealmSchema (Realm is not served by any registry and
 * its native core loads only on Android). The classes of a store by simple name: those that hold
 * objects plus those created through the migration.
 */
package io.realm;

import java.util.ArrayList;

public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        synchronized (store) {
            for (Class<?> c : store.tables.keySet()) {
                if (c.getSimpleName().equals(className)) {
                    return new RealmObjectSchema(store, className, c);
                }
            }
            if (store.addedSchema.containsKey(className)) {
                return new RealmObjectSchema(store, className, null);
            }
        }
        return null;
    }

    public boolean contains(String className) {
        return get(className) != null;
    }

    public RealmObjectSchema create(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        synchronized (store) {
            store.addedSchema.put(className, new ArrayList<>());
        }
        return new RealmObjectSchema(store, className, null);
    }
}

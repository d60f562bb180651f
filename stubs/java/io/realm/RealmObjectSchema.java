/*
 * Stand-in for Realm Java 3.5.0's io.realm.RealmObjectSchema (Realm is not served by any registry
 * and its native core loads only on Android). The fields of one class: those of its model class
 * plus those added through the migration.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmObjectSchema {

    private final RealmStore store;
    private final String className;
    private final Class<?> modelClass;

    RealmObjectSchema(RealmStore store, String className, Class<?> modelClass) {
        this.store = store;
        this.className = className;
        this.modelClass = modelClass;
    }

    public String getClassName() {
        return className;
    }

    public boolean hasField(String fieldName) {
        if (modelClass != null && RealmModels.findField(modelClass, fieldName) != null) {
            return true;
        }
        synchronized (store) {
            List<String> added = store.addedSchema.get(className);
            return added != null && added.contains(fieldName);
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        synchronized (store) {
            store.addedSchema.computeIfAbsent(className, k -> new ArrayList<>()).add(fieldName);
        }
        return this;
    }
}

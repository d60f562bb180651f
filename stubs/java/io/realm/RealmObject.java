/*
 * Stand-in for Realm Java 3.5.0's io.realm.RealmObject (Realm is not served by any registry and
 * its native core loads only on Android). Base of the models kept by the in-memory stand-in: a
 * managed object is the very object held in its store; deleting it makes it invalid.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient RealmStore realm$store;
    transient boolean realm$deleted;

    public final boolean isValid() {
        return isValid(this);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public final boolean isLoaded() {
        return true;
    }

    public final boolean load() {
        return true;
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        if (object instanceof RealmObject) {
            return !((RealmObject) object).realm$deleted;
        }
        return object != null;
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return storeOf(object) != null;
    }

    public static <E extends RealmModel> boolean isLoaded(E object) {
        return true;
    }

    public static <E extends RealmModel> boolean load(E object) {
        return true;
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (object instanceof RealmObject && ((RealmObject) object).realm$deleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        RealmStore store = storeOf(object);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.deleteObjects(java.util.Collections.singletonList(object));
    }

    static RealmStore storeOf(Object object) {
        if (object instanceof RealmObject) {
            return ((RealmObject) object).realm$store;
        }
        if (object != null) {
            for (RealmStore s : RealmStore.all()) {
                if (s.isManaged(object)) {
                    return s;
                }
            }
        }
        return null;
    }
}

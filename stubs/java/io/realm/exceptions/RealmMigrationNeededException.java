/*
 * Stand-in for Realm Java 3.5.0's io.realm.exceptions.RealmMigrationNeededException (Realm is not
 * served by any registry): an existing store has an older schema version and no migration is set.
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    private final String canonicalRealmPath;

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
        this.canonicalRealmPath = canonicalRealmPath;
    }

    public String getPath() {
        return canonicalRealmPath;
    }
}

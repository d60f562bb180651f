/*
 * Stand-in for Realm Java 3.5.0's io.realm.Sort (Realm is not served by any registry).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING;

    public boolean getValue() {
        return this == ASCENDING;
    }
}

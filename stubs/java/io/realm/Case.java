/*
 * Stand-in for Realm Java 3.5.0's io.realm.Case (Realm is not served by any registry): whether
 * string conditions of a query compare letters case-sensitively.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE;

    public boolean getValue() {
        return this == SENSITIVE;
    }
}

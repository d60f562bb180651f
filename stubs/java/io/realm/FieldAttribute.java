/*
 * Stand-in for Realm Java 3.5.0's io.realm.FieldAttribute (Realm is not served by any registry):
 * attributes of a field added in a schema migration.
 */
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}

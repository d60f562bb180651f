/*
 * Stand-in for Realm Java 3.5.0's io.realm.exceptions.RealmPrimaryKeyConstraintException (Realm is
 * not served by any registry): thrown when a second object with the same primary key is added.
 */
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RealmException {

    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}

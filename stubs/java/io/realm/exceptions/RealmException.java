/*
 * Stand-in for Realm Java 3.5.0's io.realm.exceptions.RealmException (Realm is not served by any
 * registry): the unchecked error the in-memory Realm stand-in throws.
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}

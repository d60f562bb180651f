/*
 * Stand-in for Realm Java 3.5.0's io.realm.internal.RealmObjectProxy (Realm is not served by any
 * registry). The in-memory stand-in makes no proxy classes, so nothing implements it; the models'
 * constructors only test for it.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}

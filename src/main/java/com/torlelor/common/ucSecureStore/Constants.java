/*
 * Holds the schema version that CipherDBHandler passes to its Realm configuration.
 */
package com.torlelor.common.ucSecureStore;

public class Constants {
    /**
     * Raising this makes Realm run the migration in CipherDBHandler on files stored at a lower
     * version.
     */
    static int REALM_SCHEMA_VERSION = 13;
}

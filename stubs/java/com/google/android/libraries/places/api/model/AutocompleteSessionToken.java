/*
 * Stand-in for Places' com.google.android.libraries.places.api.model.AutocompleteSessionToken (the
 * Places SDK is not served): ties the autocomplete requests of one search to its place fetch.
 */
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {

    private final String token;

    private AutocompleteSessionToken(String token) {
        this.token = token;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return token;
    }
}

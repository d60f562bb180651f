/*
 * Stand-in for Places' com.google.android.libraries.places.api.model.TypeFilter (the Places SDK is not
 * served): the kind of predictions asked for.
 */
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS, CITIES, ESTABLISHMENT, GEOCODE, REGIONS
}

/*
 * Stand-in for Places' com.google.android.libraries.places.api.model.LocationBias (the Places SDK is
 * not served): an area that predictions are biased to.
 */
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}

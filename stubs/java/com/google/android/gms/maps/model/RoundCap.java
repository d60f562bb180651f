/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.RoundCap (play-services-maps is not served).
 */
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {

    public RoundCap() {
        super(2);
    }
}

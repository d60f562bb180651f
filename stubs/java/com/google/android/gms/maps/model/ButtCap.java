/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.ButtCap (play-services-maps is not
 * served): the default polyline end.
 */
package com.google.android.gms.maps.model;

public final class ButtCap extends Cap {

    public ButtCap() {
        super(0);
    }
}

/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Cap (play-services-maps is not served):
 * how a polyline's end is drawn.
 */
package com.google.android.gms.maps.model;

public class Cap {

    private final int type;

    protected Cap(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

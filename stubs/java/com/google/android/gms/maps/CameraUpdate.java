/*
 * Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (play-services-maps is not
 * served): a camera move, worked out against the map's current camera and its size in dp.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, float widthDp, float heightDp, float density);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(CameraPosition current, float widthDp, float heightDp, float density) {
        return move.apply(current, widthDp, heightDp, density);
    }
}

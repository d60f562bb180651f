/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps is
 * not served): the image of a marker as the app gave it (a bitmap, a resource id or a default pin hue).
 * Nothing is drawn.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The bitmap given to fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The resource given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The hue of a default marker, else NaN. */
    public float getHue() {
        return hue;
    }
}

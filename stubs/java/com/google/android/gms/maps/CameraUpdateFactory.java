/*
 * Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdateFactory (play-services-maps is not
 * served). Fitting bounds uses Web Mercator with 256 dp tiles: the zoom is the largest at which the
 * bounds fit inside the map (or the given size) less the padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(latLng, GoogleMap.clampZoom(zoom), c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(position.target,
                GoogleMap.clampZoom(position.zoom), position.tilt, position.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(c.target, GoogleMap.clampZoom(zoom), c.tilt, c.bearing));
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(c.target, GoogleMap.clampZoom(c.zoom + amount), c.tilt, c.bearing));
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    /** Fits the bounds in the map view, leaving {@code padding} pixels free at each edge. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((c, w, h, d) -> fit(bounds, w - 2 * padding / d, h - 2 * padding / d));
    }

    /** Fits the bounds in a box of width x height pixels (centred on the map), less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate((c, w, h, d) -> fit(bounds, (width - 2 * padding) / d, (height - 2 * padding) / d));
    }

    static CameraPosition fit(LatLngBounds bounds, float widthDp, float heightDp) {
        double west = GoogleMap.worldX(bounds.southwest.longitude);
        double east = GoogleMap.worldX(bounds.northeast.longitude);
        if (east < west) {
            east += 1.0;
        }
        double top = GoogleMap.worldY(bounds.northeast.latitude);
        double bottom = GoogleMap.worldY(bounds.southwest.latitude);
        double spanX = east - west;
        double spanY = bottom - top;
        double zoomX = spanX <= 0 ? Double.MAX_VALUE : log2(Math.max(1f, widthDp) / (GoogleMap.TILE_DP * spanX));
        double zoomY = spanY <= 0 ? Double.MAX_VALUE : log2(Math.max(1f, heightDp) / (GoogleMap.TILE_DP * spanY));
        double zoom = Math.min(zoomX, zoomY);
        LatLng target = new LatLng(GoogleMap.latitudeOf((top + bottom) / 2.0), GoogleMap.longitudeOf((west + east) / 2.0));
        return new CameraPosition(target, GoogleMap.clampZoom((float) zoom), 0f, 0f);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2.0);
    }
}

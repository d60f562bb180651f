/*
 * Stand-in for Google Maps' com.google.android.gms.maps.Projection (play-services-maps is not served):
 * converts between map points and screen pixels for the camera and view size it was taken at
 * (Web Mercator, 256 dp tiles, no tilt or bearing).
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;
    private final float widthPx;
    private final float heightPx;
    private final float density;

    Projection(CameraPosition camera, float widthPx, float heightPx, float density) {
        this.camera = camera;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.density = density;
    }

    private double pxPerWorld() {
        return GoogleMap.TILE_DP * Math.pow(2.0, camera.zoom) * density;
    }

    public Point toScreenLocation(LatLng location) {
        double scale = pxPerWorld();
        double dx = GoogleMap.worldX(location.longitude) - GoogleMap.worldX(camera.target.longitude);
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = GoogleMap.worldY(location.latitude) - GoogleMap.worldY(camera.target.latitude);
        return new Point((int) Math.round(widthPx / 2.0 + dx * scale), (int) Math.round(heightPx / 2.0 + dy * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pxPerWorld();
        double x = GoogleMap.worldX(camera.target.longitude) + (point.x - widthPx / 2.0) / scale;
        double y = GoogleMap.worldY(camera.target.latitude) + (point.y - heightPx / 2.0) / scale;
        return new LatLng(GoogleMap.latitudeOf(y), GoogleMap.longitudeOf(x));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point((int) widthPx, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, (int) heightPx));
        LatLng nearRight = fromScreenLocation(new Point((int) widthPx, (int) heightPx));
        LatLngBounds bounds = new LatLngBounds(nearLeft, farRight);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}

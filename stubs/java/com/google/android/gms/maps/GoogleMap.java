/*
 * Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (play-services-maps is not served;
 * the map renderer is a Google service). Nothing is drawn: the map keeps the markers, polylines,
 * polygons and circles the app adds, the camera position, the settings and the listeners, and calls the
 * listeners back. The host's touches (a tap on a marker, on its info window, on the map, a marker drag)
 * come in through the perform* methods.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;
    static final double TILE_DP = 256.0;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Context context;
    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final List<CameraPosition> cameraMoves = new ArrayList<>();
    private int nextId;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean loaded;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private View infoWindowView;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private final List<OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();

    /** Made by the stand-in MapView for itself; {@code view} gives the map its size. */
    GoogleMap(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    // ---- shapes ----

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("Position is required in MarkerOptions");
        }
        Marker m = new Marker("m" + (nextId++), options, markers);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline("pl" + (nextId++), options, polylines);
        polylines.add(p);
        return p;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon p = new Polygon("pg" + (nextId++), options, polygons);
        polygons.add(p);
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle("ci" + (nextId++), options, circles);
        circles.add(c);
        return c;
    }

    /** Removes every marker, polyline, polygon and circle. */
    public void clear() {
        for (Marker m : markers) {
            m.hideInfoWindow();
        }
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Every camera position the map has been moved to, oldest first. */
    public List<CameraPosition> getCameraMoves() {
        return new ArrayList<>(cameraMoves);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        move(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        move(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        move(update, callback);
    }

    /** The camera takes its new place at once; the idle listener and the callback follow on the main thread. */
    private void move(CameraUpdate update, final CancelableCallback callback) {
        float density = density();
        camera = update.apply(camera, (widthPx() - paddingLeft - paddingRight) / density,
                (heightPx() - paddingTop - paddingBottom) / density, density);
        cameraMoves.add(camera);
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                }
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    public Projection getProjection() {
        return new Projection(camera, widthPx(), heightPx(), density());
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    private float density() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density > 0 ? dm.density : 1f;
    }

    /** The map view's width, or the screen's before the view is laid out. */
    private float widthPx() {
        if (view != null && view.getWidth() > 0) {
            return view.getWidth();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private float heightPx() {
        if (view != null && view.getHeight() > 0) {
            return view.getHeight();
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // ---- settings ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    // ---- listeners ----

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The callback runs once the map has loaded (at once, on the main thread, when it already has). */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        if (loaded) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        } else {
            loadedCallbacks.add(callback);
        }
    }

    /** Called by the stand-in MapView when it hands the map out: the map counts as loaded. */
    void onLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                List<OnMapLoadedCallback> todo = new ArrayList<>(loadedCallbacks);
                loadedCallbacks.clear();
                for (OnMapLoadedCallback c : todo) {
                    c.onMapLoaded();
                }
            }
        });
    }

    // ---- the host's touches ----

    /**
     * A tap on a marker. Without a listener, or when the listener returns false, the map does what it
     * does by default: centres on the marker and opens its info window. Returns whether the tap was
     * consumed by the listener.
     */
    public boolean performMarkerClick(Marker marker) {
        if (!markers.contains(marker)) {
            throw new IllegalArgumentException("marker is not on this map: " + marker);
        }
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed) {
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            showInfoWindow(marker);
        }
        return consumed;
    }

    /** Opens the marker's info window, asking the adapter for its view as the renderer would. */
    public View showInfoWindow(Marker marker) {
        for (Marker m : markers) {
            if (m != marker) {
                m.hideInfoWindow();
            }
        }
        marker.showInfoWindow();
        infoWindowView = null;
        if (infoWindowAdapter != null) {
            infoWindowView = infoWindowAdapter.getInfoWindow(marker);
            if (infoWindowView == null) {
                infoWindowView = infoWindowAdapter.getInfoContents(marker);
            }
        }
        return infoWindowView;
    }

    /** The view the info window adapter gave for the last opened info window (null: default window). */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    /** A tap on a marker's open info window. */
    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null && marker.isInfoWindowShown()) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** A tap on the map away from markers: closes info windows and tells the click listener. */
    public void performMapClick(LatLng point) {
        for (Marker m : markers) {
            m.hideInfoWindow();
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** A long press and drag of a draggable marker to {@code to}. */
    public void performMarkerDrag(Marker marker, LatLng to) {
        if (!marker.isDraggable()) {
            return;
        }
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (markerDragListener != null) {
            markerDragListener.onMarkerDrag(marker);
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    /** The device's position changed while the my-location layer is on. */
    public void performMyLocationChange(Location location) {
        if (myLocationEnabled && myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    // ---- Web Mercator (world coordinates 0..1) ----

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitudeOf(double y) {
        double n = Math.PI - 2.0 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}

/*
 * Before each test a plain activity is built and a MapView's map is obtained through getMapAsync
 * by idling the main looper. Two tests check how MapUtils frames the camera: with both a car and a
 * user marker, and with a single marker. The third wires a ClusterManager and GasClusterRenderer
 * as the map's camera-idle and marker-click listeners. It then polls until a marker is rendered at
 * a station's position, clicks it, and expects the item listener to receive that station.
 */
package com.torlelor.common.util;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper.GasClusterItem;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper.GasClusterRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A map screen's markers: framing them with the camera (MapUtils) and clustered station markers. */
@RunWith(RobolectricTestRunner.class)
public class MapMarkersTest {

    /**
     * The two points lie about 0.39 degrees of latitude and 1.5 degrees of longitude apart, so
     * framing both needs a wider view than the single-marker zoom.
     */
    private static final LatLng CAR = new LatLng(45.0703, 7.6869);
    private static final LatLng USER = new LatLng(45.4642, 9.1900);

    private Activity activity;
    private GoogleMap map;

    @Before
    public void mapReady() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The map arrives through a callback, so a one-element array holds it and idling the
        // looper lets the callback run; the assertion fails if it never arrived.
        final GoogleMap[] ready = new GoogleMap[1];
        new MapView(activity).getMapAsync(googleMap -> ready[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        map = ready[0];
        assertNotNull(map);
    }

    @Test
    public void carAndUserAreBothInViewAfterFraming() {
        Marker car = map.addMarker(new MarkerOptions().position(CAR));
        Marker user = map.addMarker(new MarkerOptions().position(USER));

        MapUtils.zoomMapAndAdjustSizeAndDistance(car, user, map, activity);

        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(visible.contains(CAR));
        assertTrue(visible.contains(USER));
        // The bound of 4 rules out a camera that merely shows the whole world while still
        // containing both points.
        assertTrue("zoomed in beyond the whole world", map.getCameraPosition().zoom > 4);
        // The camera's centre must lie inside the box spanned by the two points.
        assertTrue(LatLngBounds.builder().include(CAR).include(USER).build().contains(map.getCameraPosition().target));
    }

    @Test
    public void aSingleMarkerIsZoomedToAtStreetLevel() {
        Marker car = map.addMarker(new MarkerOptions().position(CAR));

        // With a null second marker the camera is centred on the one given, at exactly zoom 12.
        MapUtils.zoomMapAndAdjustSizeAndDistance(car, null, map, activity);

        CameraPosition camera = map.getCameraPosition();
        assertEquals(CAR, camera.target);
        assertEquals(12f, camera.zoom, 0f);
    }

    @Test
    public void stationMarkerIsFoundAndItsClickListenerRuns() throws Exception {
        ClusterManager<GasClusterItem> clusters = new ClusterManager<>(activity, map);
        clusters.setRenderer(new GasClusterRenderer(activity, map, clusters, BitmapDescriptorFactory.defaultMarker()));
        // The cluster manager is both the camera-idle listener, which updates the clusters, and
        // the marker-click listener, which passes clicks on item markers to the listener set
        // below.
        map.setOnCameraIdleListener(clusters);
        map.setOnMarkerClickListener(clusters);
        final GasClusterItem[] clicked = new GasClusterItem[1];
        // Records the clicked item and returns true to mark the click as handled.
        clusters.setOnClusterItemClickListener(item -> {
            clicked[0] = item;
            return true;
        });
        GasClusterItem station = new GasClusterItem(CAR.latitude, CAR.longitude);
        clusters.addItem(station);
        clusters.addItem(new GasClusterItem(USER.latitude, USER.longitude));
        // Clustering and rendering do not finish within this call, which is why the marker is
        // looked up by polling.
        clusters.cluster();

        Marker found = waitForMarkerAt(CAR);
        assertTrue(map.performMarkerClick(found));
        assertEquals(station, clicked[0]);
    }

    /**
     * Polls for up to ten seconds, idling the main looper every 20 ms so rendered markers reach
     * the map. A marker matches only when its LatLng is exactly equal to the position. fail
     * throws, so the final return is never reached.
     */
    private Marker waitForMarkerAt(LatLng position) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Marker m : map.getMarkers()) {
                if (m.getPosition().equals(position)) {
                    return m;
                }
            }
            Thread.sleep(20);
        }
        fail("no marker at " + position + ": " + map.getMarkers());
        return null;
    }
}

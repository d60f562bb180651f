/*
 * Moves a GoogleMap camera, with animation, to show markers or given bounds. The marker overloads
 * feed into the list version, which gathers every non-null marker position into a LatLngBounds.
 * With two or more points it fits them all with a 75dp edge padding, and with one point it zooms
 * straight onto it. Width and height come from the context's display metrics, so the framing is
 * sized to the whole display, not to the map view.
 */
package com.torlelor.common.util;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public final class MapUtils {

    /**
     * Zoom map and change padding according to size
     *
     * @param marker1  nullable Marker
     * @param marker2  nullable Marker
     * @param gMap     non-null GoogleMap
     * @param activity non-null Context
     */
    public static void zoomMapAndAdjustSizeAndDistance(Marker marker1, Marker marker2, GoogleMap gMap, Context activity) {
        // Same as the five-argument form with citiesView false, which gives zoom 12 for a single
        // point.
        zoomMapAndAdjustSizeAndDistance(marker1, marker2, gMap, activity, false);
    }

    public static void zoomMapAndAdjustSizeAndDistance(Marker marker1, Marker marker2, GoogleMap gMap, Context activity, boolean citiesView) {
        // A null marker1 leaves the list empty, so only marker2 can be counted.
        List<Marker> listOfMarker = new ArrayList<>();
        if (marker1 != null) {
            listOfMarker.add(marker1);
        }
        zoomMapAndAdjustSizeAndDistance(listOfMarker, marker2, gMap, activity, citiesView);
    }

    public static void zoomMapAndAdjustSizeAndDistance(List<Marker> listOfMarkers, Marker marker2, GoogleMap gMap, Context activity, boolean citiesView) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Counts only the positions actually included, and the count picks the branch below. For
        // example, two list markers plus marker2 give 3, which leads to a bounds fit.
        int countPoint = 0;
        if (listOfMarkers != null && !listOfMarkers.isEmpty()) {
            for (int i = 0; i < listOfMarkers.size(); i++) {
                if (listOfMarkers.get(i).getPosition() != null) {
                    builder.include(listOfMarkers.get(i).getPosition());
                    countPoint++;
                }
            }
        }

        if (marker2 != null && marker2.getPosition() != null) {
            builder.include(marker2.getPosition());
            countPoint++;
        }

        LatLngBounds bounds = builder.build();
        CameraUpdate cu = null;

        // fit all points in view, or zoom on the single point
        if (countPoint > 1) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            int padding = Utils.getDip(activity, 75); // offset from edges of the map 75dip padding
            cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        } else if (countPoint == 1) {
            if (listOfMarkers != null && !listOfMarkers.isEmpty()) {
                // citiesView picks the wider zoom 10 instead of 12.
                cu = CameraUpdateFactory.newLatLngZoom(listOfMarkers.get(0).getPosition(), (citiesView) ? 10 : 12);
            } else if (marker2 != null) {
                cu = CameraUpdateFactory.newLatLngZoom(marker2.getPosition(), (citiesView) ? 10 : 12);
            }
        }

        if (cu != null) {
            gMap.animateCamera(cu);
        }
    }

    /**
     * Fits bounds built by the caller using the same full-display size and 75dp padding. A null
     * map skips everything.
     */
    public static void zoomMapAndAdjustSizeAndDistance(LatLngBounds bounds, GoogleMap gMap, Context activity) {
        if (gMap != null) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            int padding = Utils.getDip(activity, 75); // offset from edges of the map 75dip padding
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

            if (cu != null)
                gMap.animateCamera(cu);
        }
    }

    /**
     * Center map on the specified Marker.
     *
     * @param markerNav nullable Marker
     * @param map       non-null GoogleMap
     */
    public static void center(Marker markerNav, GoogleMap map) {
        // newLatLng only pans and keeps the current zoom. A null marker is ignored.
        if (markerNav != null) {
            CameraUpdate location = CameraUpdateFactory.newLatLng(markerNav.getPosition());
            map.animateCamera(location);
        }
    }
}

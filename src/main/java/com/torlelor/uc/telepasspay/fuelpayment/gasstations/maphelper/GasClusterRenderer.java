/*
 * Renders gas station markers with one supplied icon for both single stations and clusters. When
 * no icon is supplied, the library's default drawing is kept.
 */
package com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class GasClusterRenderer extends DefaultClusterRenderer<GasClusterItem> {
    private final BitmapDescriptor mMarkerDescriptor;

    public GasClusterRenderer(Context context, GoogleMap map, ClusterManager<GasClusterItem> clusterManager, BitmapDescriptor mMarkerDescriptor) {
        super(context, map, clusterManager);
        this.mMarkerDescriptor = mMarkerDescriptor;
    }

    @Override
    protected void onBeforeClusterItemRendered(GasClusterItem item, MarkerOptions markerOptions) {
        // Single markers also take the item's title as their snippet; the null check keeps the
        // default pin and snippet when no descriptor was given.
        if (mMarkerDescriptor != null)
            markerOptions.icon(mMarkerDescriptor).snippet(item.getTitle());
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<GasClusterItem> cluster, MarkerOptions markerOptions) {
        // Clusters show the same icon in place of the default cluster marker.
        if (mMarkerDescriptor != null)
            markerOptions.icon(mMarkerDescriptor);
    }
}

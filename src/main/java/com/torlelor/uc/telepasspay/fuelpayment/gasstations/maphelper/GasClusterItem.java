package com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One fuel station on the clustered map.
 */
public class GasClusterItem implements ClusterItem {
    private final LatLng mPosition;

    public GasClusterItem(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Stations are added by position only, so a marker has no title or snippet.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}

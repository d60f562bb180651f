/*
 * Turns fetched station features into list entries off the main thread, then places markers for
 * them on the main thread. The background step appends new entries, filtered by merchant name, to
 * the caller's list in place and sorts the list by distance. The main-thread step adds a cluster
 * item for each entry not yet on the map, flags it, reclusters, and always notifies the listener.
 */
package com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper;

import android.os.AsyncTask;

import com.torlelor.common.util.Utils;
import com.torlelor.uc.myjourney.trip.map.MapUtils;
import com.torlelor.uc.telepasspay.fuelpayment.data.providerslist.Data;
import com.torlelor.uc.telepasspay.fuelpayment.data.providerslist.Feature;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.adapter.GasPageRecyclerViewData;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ManageGasStationsAsyncTaskRunner extends AsyncTask<Data, Void, Boolean> {

    private ArrayList<GasPageRecyclerViewData> allGasStationsList;
    private LatLng carPosition;
    private ClusterManager<GasClusterItem> mClusterManager;
    private ManageGasStationsAsyncListener asyncListener;

    public ManageGasStationsAsyncTaskRunner(ArrayList<GasPageRecyclerViewData> allGasStationsList, LatLng carPosition, ClusterManager<GasClusterItem> mClusterManager, ManageGasStationsAsyncListener asyncListener) {
        this.allGasStationsList = allGasStationsList;
        this.carPosition = carPosition;
        this.mClusterManager = mClusterManager;
        this.asyncListener = asyncListener;
    }


    @Override
    protected Boolean doInBackground(Data... dataList) {
        // Only the first Data argument is read.
        List<Feature> features = dataList[0].getFeatures();
        boolean sorted = false;
        if (features == null || features.isEmpty())
            return false;

        for (Feature feature : features) {
            // A null feature or a missing car position ends the loop early, returning the flag as
            // it stands.
            if (feature == null || carPosition == null)
                return sorted;

            // Coordinates are read with index 1 as latitude and index 0 as longitude, here and for
            // the LatLng below.
            double distance = MapUtils.distance(carPosition.latitude, carPosition.longitude,
                    feature.getGeometry().getCoordinates()[1],
                    feature.getGeometry().getCoordinates()[0], 0, 0);

            String distanceFormatted = Utils.getReadableDistanceFormatFloat((float) distance, 1);

            // The feature name becomes the description and the formatted distance becomes the
            // title. The stored distance is truncated, so 1234.7 becomes 1234.
            GasPageRecyclerViewData tmp = new GasPageRecyclerViewData(
                    feature.getProperties().getName(),
                    feature.getProperties().getMerchantName(),
                    distanceFormatted, false, feature, false,
                    new LatLng(feature.getGeometry().getCoordinates()[1],
                            feature.getGeometry().getCoordinates()[0]),
                    (int) distance);

            // Skips stations already listed, so reruns do not duplicate rows.
            if (allGasStationsList.contains(tmp)) {
                continue;
            }
            // Set for every unseen entry even when the merchant filter below drops it, so a run
            // that adds nothing may still sort and go on to marker placement.
            sorted = true;
            if (tmp.getMerchantName().equals("Q8")) {
                allGasStationsList.add(tmp);
            }

        }

        if (sorted)
            Collections.sort(allGasStationsList, new Comparator<GasPageRecyclerViewData>() {
                @Override
                public int compare(GasPageRecyclerViewData o1, GasPageRecyclerViewData o2) {
                    // Sorts ascending by distance: 800 against 1200 gives -400, so the 800 entry
                    // comes first.
                    return o1.getDistanceFromCar() - o2.getDistanceFromCar();
                }
            });

        return sorted;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (!aBoolean) {
            asyncListener.onFinished();
            return;
        }

        // The putToMap flag stops entries from earlier runs from getting a second marker.
        for (GasPageRecyclerViewData gasPageRecyclerViewData : allGasStationsList) {
            if (!gasPageRecyclerViewData.isPutToMap()) {
                double[] geometry = gasPageRecyclerViewData.getFeature().getGeometry().getCoordinates();

                addItems(geometry[1], geometry[0]);
                gasPageRecyclerViewData.setPutToMap(true);
            }
        }
        mClusterManager.cluster();

        asyncListener.onFinished();
    }

    private void addItems(double lat, double lng) {

        GasClusterItem offsetItem = new GasClusterItem(lat, lng);
        mClusterManager.addItem(offsetItem);
    }

}

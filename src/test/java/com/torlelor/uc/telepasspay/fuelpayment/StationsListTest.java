/*
 * Checks that turning a GeoJSON feature collection into station rows keeps only the Q8 features,
 * orders them by distance from the car and adds nothing when the same rows list is filled a second
 * time. The test first gets a GoogleMap from a MapView so it can build the ClusterManager. It then
 * calls run twice with one rows list and one ClusterManager, and each call waits until the task's
 * completion callback fires.
 */
package com.torlelor.uc.telepasspay.fuelpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.torlelor.uc.telepasspay.fuelpayment.data.providerslist.Data;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.adapter.GasPageRecyclerViewData;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper.GasClusterItem;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper.ManageGasStationsAsyncTaskRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The station list: Q8 stations only, nearest first, each once, also two at the same distance. */
@RunWith(RobolectricTestRunner.class)
public class StationsListTest {

    /**
     * All four features share 7.0 as their first coordinate. Against the car at (45.0, 7.0), North
     * and South sit 0.002 either side of 45.0 and are expected at equal distance, the IP feature
     * is expected to be left out, and Far, 0.01 away, is expected last.
     */
    private static final String STATIONS = "{\"type\":\"FeatureCollection\",\"features\":["
            + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[7.0,45.002]},"
            + "\"properties\":{\"code\":\"Q8-N\",\"merchantName\":\"Q8\",\"name\":\"North\"}},"
            + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[7.0,44.998]},"
            + "\"properties\":{\"code\":\"Q8-S\",\"merchantName\":\"Q8\",\"name\":\"South\"}},"
            + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[7.0,45.001]},"
            + "\"properties\":{\"code\":\"IP-1\",\"merchantName\":\"IP\",\"name\":\"Other brand\"}},"
            + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[7.0,45.01]},"
            + "\"properties\":{\"code\":\"Q8-F\",\"merchantName\":\"Q8\",\"name\":\"Far\"}}]}";

    private void run(ArrayList<GasPageRecyclerViewData> rows, ClusterManager<GasClusterItem> clusters) throws Exception {
        // A one-element array, because the lambda can only write through an effectively final
        // variable.
        boolean[] finished = new boolean[1];
        new ManageGasStationsAsyncTaskRunner(rows, new LatLng(45.0, 7.0), clusters, () -> finished[0] = true)
                .execute(new Gson().fromJson(STATIONS, Data.class));
        // Posts to the main looper run only when the test idles it, so this polls: idle, sleep 10
        // ms and repeat until the callback has fired or 10 seconds pass, then fail if it never
        // did.
        long end = System.currentTimeMillis() + 10_000;
        while (!finished[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(finished[0]);
    }

    @Test
    public void stationsAtTheSameDistanceAreBothListedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        // The map callback runs only once the main looper is idled on the next line.
        new MapView(activity).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(map[0]);
        ClusterManager<GasClusterItem> clusters = new ClusterManager<>(activity, map[0]);
        ArrayList<GasPageRecyclerViewData> rows = new ArrayList<>();

        run(rows, clusters);
        // This second run on the same rows list is what shows that no station is listed twice: the
        // result must be three rows, not six.
        run(rows, clusters);

        assertEquals(3, rows.size());
        assertEquals(rows.get(0).getDistanceFromCar(), rows.get(1).getDistanceFromCar());
        assertTrue(rows.get(1).getDistanceFromCar() < rows.get(2).getDistanceFromCar());
        assertEquals("Far", rows.get(2).getDescription());
    }
}

/*
 * Checks that the journey map draws the GPS path stored for a journey. Four points are saved with
 * CipherDBHandler ten seconds apart within the 30-second journey, at times shifted by the local
 * offset. They must come back, in the same order, as the first polyline on EcoMapActivity's map.
 * The journey is tapped through the plot's private listener, the map button in the details dialog
 * is clicked, and the map activity is built from the dashboard's next started intent.
 */
package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.torlelor.common.ucSecureStore.CipherDBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** A journey's details on the dashboard open its map, which draws the GPS path stored while driving. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public class EcoDriveMapTest extends EcoDriveServerTest {

    @Test
    public void journeyMapDrawsTheStoredPathAsAPolyline() throws Exception {
        // Dividing by 1000 and multiplying back drops the milliseconds, for example 12 345 becomes
        // 12 000, so the journey starts on a whole second.
        long start = (System.currentTimeMillis() - 86400000L) / 1000 * 1000;
        register();
        uploadJourney(createVehicle(), start, 50, 50, 50, 50); // 30 s long
        // At an offset of +1 hour, the stored time is start minus 3 600 000 ms.
        long stored = start - TimeZone.getDefault().getOffset(start); // the map reads the path by local time
        List<LatLng> path = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            path.add(new LatLng(45.0 + i * 0.001, 7.6));
            // The points are stored at 0, 10, 20 and 30 s after the start, so the last one falls
            // at the journey's end.
            CipherDBHandler.getInstance().saveItemTrack(FIAT_ID, VIN, 45.0 + i * 0.001, 7.6, 1, stored + i * 10000L);
        }
        Activity dashboard = Robolectric.buildActivity(EcoDrive.class, tapEcoDriveCell(signIn())).setup().get();
        ViewGroup container = dashboard.findViewById(R.id.plot_container);
        await(() -> container.findViewWithTag("plot") != null);
        Field listener = Plot.class.getDeclaredField("mPlotListener"); // no frame is drawn: the tap as the plot reports it
        listener.setAccessible(true);
        ((Plot.PlotListener) listener.get(container.findViewWithTag("plot"))).tapOnPoint(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View mapButton = ShadowDialog.getLatestDialog().findViewById(R.id.journey_show_map);
        // The map button becomes visible only after the details have loaded, so the test waits
        // before clicking it.
        await(() -> mapButton.getVisibility() == View.VISIBLE);
        mapButton.performClick();

        EcoMapActivity map = Robolectric.buildActivity(EcoMapActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // map.map is set only once the map is ready, so both it and a drawn polyline are awaited.
        await(() -> map.map != null && !map.map.getPolylines().isEmpty());
        assertEquals(path, map.map.getPolylines().get(0).getPoints());
    }
}

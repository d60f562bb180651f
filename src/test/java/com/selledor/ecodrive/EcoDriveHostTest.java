/*
 * Exercises EcoDrive as embedded in the host MainActivity, and signedIn gives every test a freshly
 * signed-in host first. The first test hands the session over with updateExternalLibs and reads
 * the eco index and the title from the host's cell. It then taps the cell to start the dashboard
 * and checks that the badge screen receives the vehicle, the token and the session's model code as
 * extras. The second test grants fine location and reports a connected VIN through
 * InterfaceEcoDriveHelper. It then starts the resulting LocationService by hand, feeds it
 * simulated GPS locations and counts the path points stored in CipherDBHandler.
 */
package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.integration.helper.InterfaceEcoDriveHelper;
import com.selledor.ecodrive.location.LocationService;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.mycar.SessionBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * EcoDrive reached from the host: MainActivity hands it the session (updateExternalLibs), shows its
 * eco-index cell and opens its screens; a connected car starts the trip tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class EcoDriveHostTest extends EcoDriveServerTest {

    /**
     * Replaced before each test by signedIn, so no test sees another's host.
     */
    private MainActivity host;

    @Before
    public void signedIn() throws Exception {
        host = signIn();
    }

    @Test
    public void cellShowsTheEcoIndexAndOpensTheDashboardWithTheSessionsVehicle() throws Exception {
        register();
        String vehicle = createVehicle();
        uploadJourney(vehicle, System.currentTimeMillis() - 86400000L, 50, 50, 50, 50);
        // Hands the signed-in session to EcoDrive before the cell is read, so the cell can load
        // this user's index.
        host.updateExternalLibs();
        View cell = host.getEcoDriveView();
        TextView index = cell.findViewById(com.torlelor.uc.R.id.index_value);
        // The cell is enabled and shows its index only once the server has answered.
        await(() -> cell.isEnabled() && index.getText().length() > 0);
        assertEquals("100", index.getText().toString());
        // the cell's title raises and shrinks its last two characters, the mark after the whole name
        android.text.Spanned name = (android.text.Spanned) ((TextView) cell.findViewById(com.torlelor.uc.R.id.service_name)).getText();
        // The first SuperscriptSpan marks where the raised characters begin, so everything before
        // it must be exactly the app name.
        int mark = name.getSpanStart(name.getSpans(0, name.length(), android.text.style.SuperscriptSpan.class)[0]);
        assertEquals(host.getString(R.string.ecodrive_app_name), name.subSequence(0, mark).toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        cell.performClick();
        // peekNextStartedActivity only looks at the queue, and the next line then takes the intent
        // off it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EcoDrive.class.getName(), started.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(EcoDrive.class, started).setup().get();
        TextView title = dashboard.findViewById(R.id.ecoindex_title);
        // The title ends with the index once the dashboard has loaded the journey.
        await(() -> title.getText().toString().endsWith("100"));

        dashboard.findViewById(R.id.badge).performClick();
        Intent badges = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BadgeActivity.class.getName(), badges.getComponent().getClassName());
        assertEquals(vehicle, badges.getStringExtra("ecodrive.extra.vehicle"));
        assertEquals(TOKEN, badges.getStringExtra("ecodrive.extra.auth.token"));
        EcoDriveObjBean session = (EcoDriveObjBean) SessionBean.getInstance().getSession().get("ECO_DRIVE_OBJ");
        // The brand code extra is expected to be the model code that the host stored in the
        // session under ECO_DRIVE_OBJ.
        assertEquals(session.getModelCode(), badges.getStringExtra("ecodrive.extra.brand_code")); // the host's eco model code
    }

    @Test
    public void connectedCarStartsTripTrackingThatStoresThePath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted first, so the service may ask the LocationManager for GPS
        // updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.updateExternalLibs();
        InterfaceEcoDriveHelper.getInstance().vehicleConnected(VIN);
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !LocationService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService(); // the host's own services started first
        }
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        // startCommand is given no flags and start id 1, as the system would give it for a first
        // start.
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The window starts one second back and ends one second ahead, so points stamped during
        // the loop fall inside it.
        long from = System.currentTimeMillis() - 1000;
        for (double lat = 45.0; lat < 45.004; lat += 0.001) { // four steps of about 111 m
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(7.6);
            fix.setTime(System.currentTimeMillis());
            // Each location carries both wall-clock and elapsed-realtime times, as a real
            // provider's locations do.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // one fix a second at most
        }
        // At least three of the simulated locations must have been stored as path points in that
        // window.
        assertTrue(CipherDBHandler.getInstance().getPathSize(FIAT_ID, VIN, from, System.currentTimeMillis() + 1000) >= 3);
    }
}

/*
 * Checks the find-my-car tab: the car's last position is reported to the server, and the tab shows
 * how far the device is from it. Setup starts a server, signs in a user and subscribes the vehicle
 * to the find-my-car service. The test posts the parked position directly, grants location
 * permissions and enables GPS on the shadow location manager. It then builds the remote-management
 * screen and keeps feeding a device fix until the distance label shows kilometres.
 */
package com.torlelor.gflibrary.remotemanagement;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.torlelor.gflibrary.GapFillerTestSupport;
import com.torlelor.gflibrary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The find-my-car tab: the car's last reported position and the walk to it from the device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindMyCarTabTest {

    /**
     * Used for the sign-in, the subscription and the position the car reports.
     */
    private static final String VIN = "ZFA0000000000061";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before sign-in and subscription, so the screen built later has a
        // server to fetch the car's position from.
        server = AppStart.startStubServer();
        GapFillerTestSupport.signIn("fiat-61", VIN);
        // The catalogue test lists 20000003 as Find my car, which makes the tab available.
        GapFillerTestSupport.subscribe("fiat-61", VIN, "20000003");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheDistanceFromTheDeviceToWhereTheCarParked() throws Exception {
        // the car reports where it parked
        GapFillerTestSupport.send("POST", "/targa/vehicle-position/" + VIN, "{\"latitude\":45.0680,\"longitude\":7.6830}", VIN);
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted so the screen may read the device's location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled so that the simulated fix below comes from an active provider.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(45.0770);
        device.setLongitude(7.6830);
        device.setAccuracy(5);

        RemoteManagementActivity screen = Robolectric.buildActivity(RemoteManagementActivity.class).setup().get();
        // Each poll stamps the fix with the current time and simulates it again, so the screen
        // gets a fresh location whenever it starts listening. Polling stops once the distance text
        // ends in km.
        await(() -> {
            device.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(device);
            TextView distance = screen.findViewById(R.id.car_distance_value);
            return distance != null && distance.getText().toString().endsWith("km");
        });
        // 0.009 degrees of latitude
        assertEquals("1.0 km", ((TextView) screen.findViewById(R.id.car_distance_value)).getText().toString());
        // The button that launches walking directions carries a label.
        assertTrue(((TextView) screen.findViewById(R.id.launch_direction_map_button)).getText().length() > 0);
    }
}

/*
 * Before each test a StubServer is started on its fixed port, and a non-demo LoginData with a
 * default VIN is installed in the shared CommonLoginDataInterface. A test may first post positions
 * for that VIN or replace a route. It then runs RetrieveMyCarLastPositionExecutor and polls until
 * the listener has stored either a position or a failure status. The cases cover the latest report
 * winning, a VIN with no reports, and a reply whose position cannot be read.
 */
package com.torlelor.common.network.executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.gfmodels.VehiclePosition;
import com.torlelor.common.interfaces.RetrieveMyCarLastPositionListener;
import com.torlelor.common.models.LoginData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * Find my car: the executor asks the stand-in back end for the default VIN's last position.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrieveMyCarLastPositionExecutorTest {

    /**
     * Set by the listener callbacks; null means no answer has arrived yet. JUnit builds a fresh
     * instance for each test, so neither value carries over between tests.
     */
    private StubServer server;
    private VehiclePosition position;
    private Integer failure;

    @Before
    public void start() throws Exception {
        // Retries the bind on the fixed port once a second: attempts with i from 0 to 120 sleep
        // after a BindException and the attempt with i equal to 121 rethrows, so about two minutes
        // in all while an earlier server still holds the port.
        for (int i = 0; ; i++) {
            try {
                server = new StubServer().start(StubServer.PORT);
                break;
            } catch (BindException e) {
                if (i > 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        // An anonymous subclass whose only change makes the session report that it is not a demo
        // session.
        LoginData session = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        session.setAccessToken("token-1");
        session.setFiatId("fiat-1");
        session.setDefaultVIN("ZFA0000000000003");
        // The executor is given only the application, so the session for the request is the one
        // placed in this shared singleton.
        CommonLoginDataInterface.getInstance().setLoginData(session);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Posts one position report with a fixed altitude of 240; asserting 200 here makes a rejected
     * report fail at its source instead of in the later assertions.
     */
    private static void carReports(String vin, double lat, double lng) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT
                + "/targa/vehicle-position/" + vin).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"latitude\":" + lat + ",\"longitude\":" + lng + ",\"altitude\":240}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private void retrieve() throws Exception {
        RetrieveMyCarLastPositionExecutor executor = new RetrieveMyCarLastPositionExecutor(RuntimeEnvironment.getApplication());
        executor.setRetrieveMyCarLastEventListener(new RetrieveMyCarLastPositionListener() {
            @Override
            public void onMyCarLastPositionRetrieved(VehiclePosition vehiclePosition) {
                position = vehiclePosition;
            }

            @Override
            public void onRetrieveLastPositionFailed(int status) {
                failure = status;
            }
        });
        executor.run();
        // Waits at most 200 rounds of 50 ms, about ten seconds, and idles the main looper each
        // round so listener callbacks posted there run. It ends early once either field is set; if
        // neither is set, the test's assertions report it.
        for (int i = 0; i < 200 && position == null && failure == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void lastReportedPositionOfTheDefaultVinIsRetrieved() throws Exception {
        // Two reports for the same VIN; only the second one (45.10, 7.70) must come back.
        carReports("ZFA0000000000003", 45.07, 7.68);
        carReports("ZFA0000000000003", 45.10, 7.70);

        retrieve();

        assertNotNull(position);
        assertEquals(45.10, position.getLatitude(), 1e-9);
        assertEquals(7.70, position.getLongitude(), 1e-9);
        // 240 is the altitude that carReports sends with every report.
        assertEquals(240, position.getAltitude(), 1e-9);
        assertFalse(position.getDate().isEmpty());
    }

    @Test
    public void vehicleThatNeverReportedGivesTheBackEndErrorCode() throws Exception {
        // No report was posted for the default VIN in this test, so the executor must fail with
        // status 5000.
        retrieve();

        assertEquals(Integer.valueOf(5000), failure);
    }

    @Test
    public void unreadablePositionIsReportedAsAFailure() throws Exception {
        // Overrides the position lookup for the default VIN with status 0 but a position given as
        // a string instead of an object, and the executor must turn this into failure status -1.
        server.route("/targa/retrieveMyCarLocation/ZFA0000000000003",
                call -> StubServer.Reply.json("{\"status\":0,\"position\":\"no fix\"}"));

        retrieve();

        assertEquals(Integer.valueOf(-1), failure);
    }
}

package com.torlelor.gflibrary.remotemanagement;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.gfmodels.FenceArea;
import com.torlelor.common.gfmodels.FenceCentroid;
import com.torlelor.common.gfmodels.GeoFence;
import com.torlelor.common.gfmodels.SpeedFence;
import com.torlelor.common.interfaces.AlertInterface;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.gflibrary.GapFillerTestSupport;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.interfaces.CreateFenceListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.DeleteAlertListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.EnableAlertListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.RetrieveAlertProfileListener;
import com.torlelor.gflibrary.remotemanagement.network.executors.CreateGeoFenceExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.CreateSpeedFenceExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.DeleteAlertExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.EnableAlertExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.RetrieveGeoFenceExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.RetrieveSpeedFenceExecutor;
import com.torlelor.uc.myjourney.JourneyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Geofences: made, listed on the alerts tab, disabled and deleted; the vehicle holds at most three. Speed fences. */
@RunWith(RobolectricTestRunner.class)
public class FencesTest {

    private static final String VIN = "ZFA0000000000051";
    private StubServer server;
    private Activity host;
    private final List<Object> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppStart.startStubServer();
        GapFillerTestSupport.signIn("fiat-51", VIN);
        GapFillerTestSupport.subscribe("fiat-51", VIN, "20000001");
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().clear().commit();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void geofenceIsListedOnTheAlertsTabThenDisabledAndDeleted() throws Exception {
        assertEquals("created", create("Home"));
        RemoteManagementActivity screen = Robolectric.buildActivity(RemoteManagementActivity.class).setup().get();
        // the geofence section (the first) lists the fence and its add row
        await(() -> {
            RecyclerView rows = screen.findViewById(R.id.fencing_recycler_view);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
        });

        List<GeoFence> fences = retrieve();
        assertEquals("enabled", fences.get(0).getStatus());
        EnableAlertExecutor disable = new EnableAlertExecutor(host, "GEOFENCING", fences, 0, false);
        disable.setEnableAlertListener(new EnableAlertListener() {
            @Override
            public void onAlertEnablingCompleted(List<? extends AlertInterface> alerts) {
                outcomes.add("disabled");
            }

            @Override
            public void onAlertEnablingFailed(int code) {
                outcomes.add("failed " + code);
            }
        });
        assertEquals("disabled", run(disable::run));
        assertEquals("disabled", retrieve().get(0).getStatus());

        DeleteAlertExecutor delete = new DeleteAlertExecutor(host, "GEOFENCING");
        delete.setDeleteAlertListener(new DeleteAlertListener() {
            @Override
            public void onAlertDeletionSuccessful() {
                outcomes.add("deleted");
            }

            @Override
            public void onAlertDeletionFailed(int code) {
                outcomes.add("failed " + code);
            }
        });
        assertEquals("deleted", run(() -> delete.run(fences.get(0))));
        assertTrue(retrieve().isEmpty());
    }

    @Test
    public void aFourthGeofenceIsRefused() throws Exception {
        for (String name : new String[]{"A", "B", "C"}) {
            assertEquals("created", create(name));
        }
        assertEquals("failed 3001", create("D"));
        assertEquals(3, retrieve().size());
    }

    @Test
    public void speedFenceTakesOnlyASpeedTheServiceWatches() throws Exception {
        assertEquals("failed 3003", createSpeedFence(20));
        assertEquals("created", createSpeedFence(90));
        RetrieveSpeedFenceExecutor executor = new RetrieveSpeedFenceExecutor(host);
        executor.setRetrieveAlertProfileListener(new RetrieveAlertProfileListener() {
            @Override
            public void onAlertProfileRetrieved(String type, ArrayList<? extends AlertInterface> alerts) {
                outcomes.add(alerts);
            }

            @Override
            public void onAlertProfileRetrieveFailed(String type, int code) {
                outcomes.add("failed " + code);
            }
        });
        List<?> listed = (List<?>) run(() -> executor.run(true));
        assertEquals(1, listed.size());
        assertEquals(90, ((SpeedFence) listed.get(0)).getSpeed());
    }

    private String createSpeedFence(int speed) throws Exception {
        SpeedFence fence = new SpeedFence();
        fence.setId(-1);
        fence.setName("Town");
        fence.setSpeed(speed);
        CreateSpeedFenceExecutor executor = new CreateSpeedFenceExecutor(host);
        executor.setCreateFenceListener(new CreateFenceListener() {
            @Override
            public void onFenceCreated() {
                outcomes.add("created");
            }

            @Override
            public void onFenceCreationFailed(int code) {
                outcomes.add("failed " + code);
            }
        });
        return (String) run(() -> executor.run(fence));
    }

    /** A circle of 500 m, as the geofence editor sends it. */
    private String create(String name) throws Exception {
        GeoFence fence = new GeoFence();
        fence.setId(-1);
        fence.setName(name);
        fence.setStatus("enabled");
        fence.setRuleEntry(true);
        FenceCentroid centre = new FenceCentroid();
        centre.setLatitude(45.07);
        centre.setLongitude(7.68);
        FenceArea area = new FenceArea();
        area.setCentroid(centre);
        fence.setArea(area);
        CreateGeoFenceExecutor executor = new CreateGeoFenceExecutor(host, fence, new ArrayList<>(), true, 500, 0);
        executor.setCreateFenceListener(new CreateFenceListener() {
            @Override
            public void onFenceCreated() {
                outcomes.add("created");
            }

            @Override
            public void onFenceCreationFailed(int code) {
                outcomes.add("failed " + code);
            }
        });
        return (String) run(executor::run);
    }

    @SuppressWarnings("unchecked")
    private List<GeoFence> retrieve() throws Exception {
        RetrieveGeoFenceExecutor executor = new RetrieveGeoFenceExecutor(host);
        executor.setRetrieveGeoFenceListener(new RetrieveAlertProfileListener() {
            @Override
            public void onAlertProfileRetrieved(String type, ArrayList<? extends AlertInterface> alerts) {
                outcomes.add(alerts);
            }

            @Override
            public void onAlertProfileRetrieveFailed(String type, int code) {
                outcomes.add("failed " + code);
            }
        });
        return (List<GeoFence>) run(() -> executor.run(true));
    }

    private Object run(Runnable request) throws Exception {
        outcomes.clear();
        request.run();
        await(() -> !outcomes.isEmpty());
        return outcomes.get(0);
    }
}

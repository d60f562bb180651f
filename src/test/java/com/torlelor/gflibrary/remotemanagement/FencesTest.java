/*
 * Drives the geofence, speed-fence, reminder and fencing-history screens and their network
 * executors against a server started fresh for each test. Setup signs in a user and subscribes the
 * vehicle to geofencing, and some tests resubscribe it to other services. The helpers create,
 * createSpeedFence and retrieve build an executor whose listener appends its result to the shared
 * outcomes list. run clears that list, starts the request and waits for the first entry. What the
 * server kept is checked either through the executors or through direct calls made as another
 * party with GapFillerTestSupport.send.
 */
package com.torlelor.gflibrary.remotemanagement;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.torlelor.common.gfmodels.FenceArea;
import com.torlelor.common.gfmodels.FenceCentroid;
import com.torlelor.common.gfmodels.GeoFence;
import com.torlelor.common.gfmodels.SpeedFence;
import com.torlelor.common.interfaces.AlertInterface;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.common.util.SettingsManager;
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
import com.torlelor.gflibrary.utils.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Geofences: made, listed on the alerts tab, disabled and deleted; drawn on the map; the vehicle
 * holds at most three. Speed fences. The reminder alert. The history of the fences the car broke.
 */
@RunWith(RobolectricTestRunner.class)
public class FencesTest {

    /**
     * Used for the sign-in, every catalogue stored for the tests, and the x-vin header of the
     * direct server calls.
     */
    private static final String VIN = "ZFA0000000000051";
    /**
     * Started in setUp and stopped in tearDown, so each test talks to its own running server.
     */
    private StubServer server;
    /**
     * A plain activity built after sign-in; it is the context every executor is constructed with.
     */
    private Activity host;
    /**
     * Listeners append here and run returns the first entry, either a list, "created", "deleted",
     * "disabled", or "failed " followed by the code.
     */
    private final List<Object> outcomes = new ArrayList<>();
    /** Records what a retrieve executor reports. */
    private final RetrieveAlertProfileListener recorder = new RetrieveAlertProfileListener() {
        @Override
        public void onAlertProfileRetrieved(String type, ArrayList<? extends AlertInterface> alerts) {
            outcomes.add(alerts);
        }

        @Override
        public void onAlertProfileRetrieveFailed(String type, int code) {
            outcomes.add("failed " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The server is started before anything else, so later steps that contact it have a server
        // to reach.
        server = AppStart.startStubServer();
        GapFillerTestSupport.signIn("fiat-51", VIN);
        // The catalogue test lists 20000001 as Geofence; subscribe also reloads the manager, so
        // the geofence screens open at once.
        GapFillerTestSupport.subscribe("fiat-51", VIN, "20000001");
        // Empties the secure preferences so nothing an earlier test wrote there carries over.
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().clear().commit();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void geofenceIsListedOnTheAlertsTabThenDisabledAndDeleted() throws Exception {
        // The fence is created before the screen is built, so the screen's first fetch already
        // includes it.
        assertEquals("created", create("Home"));
        RemoteManagementActivity screen = Robolectric.buildActivity(RemoteManagementActivity.class).setup().get();
        // the geofence section (the first) lists the fence and its add row
        await(() -> {
            RecyclerView rows = screen.findViewById(R.id.fencing_recycler_view);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
        });

        // A second fetch through the executor gives the fence objects, with their ids, that the
        // disable and delete calls need.
        List<GeoFence> fences = retrieve();
        assertEquals("enabled", fences.get(0).getStatus());
        // With the last argument false the call disables the fence; the status read back two lines
        // below confirms the server stored the change.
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
        // The delete call reuses the fence object fetched before the disable; the empty list
        // afterwards shows the server removed it.
        assertEquals("deleted", run(() -> delete.run(fences.get(0))));
        assertTrue(retrieve().isEmpty());
    }

    @Test
    public void eachAlertSectionIsNamedAfterItsOwnAlert() throws Exception {
        // subscribe deletes the VIN's existing catalogue before storing the new one, so both the
        // geofence and the speed-alert ids are active here.
        GapFillerTestSupport.subscribe("fiat-51", VIN, "20000001", "20000002");
        RemoteManagementActivity screen = Robolectric.buildActivity(RemoteManagementActivity.class).setup().get();
        // The wait ends only when neither id resolves to a ViewStub any more, that is, once both
        // sections have been inflated.
        await(() -> !(screen.findViewById(R.id.geo_fence_stub) instanceof ViewStub)
                && !(screen.findViewById(R.id.speed_fence_stub) instanceof ViewStub));
        // the speed section bears the title of the speed alert's page, the geofence section not
        String speedAlert = screen.getString(R.string.RM_18_01);
        // The label is looked up inside the speed section only, because each section has a header
        // with this same id.
        TextView speedHeader = screen.findViewById(R.id.speed_fence_stub).findViewById(R.id.collapsible_header_label);
        assertEquals(speedAlert, speedHeader.getText().toString());
        // texts joins every TextView in the geofence section, so this checks that no label there
        // reads the speed alert's title.
        assertFalse(GapFillerTestSupport.texts(screen.findViewById(R.id.geo_fence_stub)).contains(speedAlert));
    }

    @Test
    public void aFourthGeofenceIsRefused() throws Exception {
        // Three creations succeed, one per name.
        for (String name : new String[]{"A", "B", "C"}) {
            assertEquals("created", create(name));
        }
        // The fourth fails with code 3001, and the list of three afterwards shows that the refused
        // fence was not stored.
        assertEquals("failed 3001", create("D"));
        assertEquals(3, retrieve().size());
    }

    @Test
    public void speedFenceTakesOnlyASpeedTheServiceWatches() throws Exception {
        // A speed of 20 is refused with code 3003, while 90 is accepted.
        assertEquals("failed 3003", createSpeedFence(20));
        assertEquals("created", createSpeedFence(90));
        RetrieveSpeedFenceExecutor executor = new RetrieveSpeedFenceExecutor(host);
        executor.setRetrieveAlertProfileListener(recorder);
        List<?> listed = (List<?>) run(() -> executor.run(true));
        // Only the accepted fence of 90 is listed; the refused one left nothing on the server.
        assertEquals(1, listed.size());
        assertEquals(90, ((SpeedFence) listed.get(0)).getSpeed());
    }

    @Test
    public void geofenceIsDrawnAroundAPlaceFoundByNameAndSaved() throws Exception {
        GeofencingActivity editor = Robolectric.buildActivity(GeofencingActivity.class, new Intent().putExtra("count", 0)).setup().get();
        // the area's modes show their images, its rules their words
        assertNotNull(((ImageButton) editor.findViewById(R.id.circleBtn)).getDrawable());
        assertNotNull(((ImageButton) editor.findViewById(R.id.shapeBtn)).getDrawable());
        assertTrue(((TextView) editor.findViewById(R.id.switch_entry)).getText().length() > 0);
        SearchView search = editor.findViewById(R.id.search_bar);
        // The query is set without submitting it, so the place list must fill from the typed text
        // alone.
        search.setQuery("Torino", false);
        RecyclerView places = editor.findViewById(R.id.recycler_view);
        await(() -> places.getAdapter().getItemCount() > 0);
        // The list is measured and laid out first so that its first row exists as a view and can
        // be clicked.
        GapFillerTestSupport.laidOut(places).getChildAt(0).performClick();
        // the place's pin is the circle's centre
        List<GoogleMap> map = new ArrayList<>();
        ((SupportMapFragment) editor.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::add);
        // The map is delivered through a callback, so the test waits until it has arrived and
        // shows exactly one circle around the chosen place.
        await(() -> !map.isEmpty() && map.get(0).getCircles().size() == 1);
        ((EditText) editor.findViewById(R.id.edit_name)).setText("Centro");
        // The right action-bar icon saves the fence; the editor then finishes with the success
        // result code checked below.
        editor.onActionBarRightIconClicked();
        await(editor::isFinishing);
        assertEquals(Constants.CHANGE_GEOFENCE_SUCCESS_RESULT, shadowOf(editor).getResultCode());

        // The saved fence is read back through a direct call, independent of the app's own
        // executors.
        JSONObject saved = new JSONObject(GapFillerTestSupport.send("GET", "/targa/retrieveGeofenceZones", null, VIN))
                .getJSONArray("geofences").getJSONObject(0);
        assertEquals("Centro", saved.getString("name"));
        // The latitude must match the chosen place to within 1e-6 degrees.
        assertEquals(45.0703, saved.getJSONObject("geometry").getDouble("lat"), 1e-6);
        // the editor's first circle: 1.5 km
        assertEquals(1500, saved.getJSONObject("geometry").getDouble("radiusMeters"), 0);
    }

    @Test
    public void anImperialGeofenceIsDrawnAsLargeAsItIsSaved() throws Exception {
        // The imperial unit is set before the editor is built.
        SettingsManager.setGeneralUnitMeasurement(host, SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F);
        GeofencingActivity editor = Robolectric.buildActivity(GeofencingActivity.class, new Intent().putExtra("count", 0)).setup().get();
        ((SearchView) editor.findViewById(R.id.search_bar)).setQuery("Torino", false);
        RecyclerView places = editor.findViewById(R.id.recycler_view);
        await(() -> places.getAdapter().getItemCount() > 0);
        GapFillerTestSupport.laidOut(places).getChildAt(0).performClick();
        List<GoogleMap> map = new ArrayList<>();
        ((SupportMapFragment) editor.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::add);
        await(() -> !map.isEmpty() && map.get(0).getCircles().size() == 1);
        // the first circle reads 1.5 mi, saved as 1.5 x 1609.2 m
        assertEquals(2414, map.get(0).getCircles().get(0).getRadius(), 1);
    }

    @Test
    public void renamingASpeedFenceKeepsItsSpeed() throws Exception {
        assertEquals("created", createSpeedFence(90));
        RetrieveSpeedFenceExecutor executor = new RetrieveSpeedFenceExecutor(host);
        executor.setRetrieveAlertProfileListener(recorder);
        SpeedFence fence = (SpeedFence) ((List<?>) run(() -> executor.run(true))).get(0);
        // The editor receives the existing fence's id, so saving updates that fence instead of
        // adding a second one.
        SpeedFencingPickerActivity editor = Robolectric.buildActivity(SpeedFencingPickerActivity.class,
                new Intent().putExtra("id", fence.getId())).setup().get();
        ((EditText) editor.findViewById(R.id.fence_profile_name)).setText("School");
        editor.onActionBarRightIconClicked();
        await(editor::isFinishing);
        // run clears outcomes first, so this re-fetch returns the list as it stands after the
        // rename, not the earlier one.
        SpeedFence saved = (SpeedFence) ((List<?>) run(() -> executor.run(true))).get(0);
        assertEquals("School", saved.getName());
        // The speed of 90 survives a save that changed only the name.
        assertEquals(90, saved.getSpeed());
    }

    @Test
    public void reminderIsSavedListedOnTheAlertsTabAndDeleted() throws Exception {
        // This replaces the geofence catalogue from setUp, so only the reminder service is
        // subscribed.
        GapFillerTestSupport.subscribe("fiat-51", VIN, "20003000");
        ReminderAlertActivity editor = Robolectric.buildActivity(ReminderAlertActivity.class).setup().get();
        // Both lists are laid out so their rows exist as views before clicking.
        RecyclerView types = GapFillerTestSupport.laidOut((RecyclerView) editor.findViewById(R.id.reminder_item_recycler));
        RecyclerView days = GapFillerTestSupport.laidOut((RecyclerView) editor.findViewById(R.id.day_reminder_recycler));
        // the rows take one click in 500 ms of the device's uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second type row and the first day row are chosen; the server then keeps types
        // ["pet"] and days ["1"], as checked below.
        types.getChildAt(1).findViewById(R.id.reminder_item).performClick();
        days.getChildAt(0).findViewById(R.id.day_reminder_item).performClick();
        ((EditText) editor.findViewById(R.id.reminder_profile_name)).setText("School run");
        // The recipient field shows a hint before any address is typed.
        assertTrue(((EditText) editor.findViewById(R.id.first_mail_recipient)).getHint().length() > 0);
        ((EditText) editor.findViewById(R.id.first_mail_recipient)).setText("owner51@example.com");
        editor.onActionBarRightIconClicked();
        await(editor::isFinishing);
        assertEquals(Constants.CHANGE_ALERT_REMINDER_SUCCESSRESULT, shadowOf(editor).getResultCode());
        String kept = GapFillerTestSupport.send("GET", "/targa/getAlertReminder", null, VIN);
        // The whole answer is passed as the message, so a failure shows what the server kept.
        assertTrue(kept, kept.contains("\"types\":[\"pet\"]") && kept.contains("\"days\":[\"1\"]"));

        // A fresh alerts screen fetches the reminder just saved.
        RemoteManagementActivity screen = Robolectric.buildActivity(RemoteManagementActivity.class).setup().get();
        // the reminder section is inflated when the reminder is fetched
        await(() -> !(screen.findViewById(R.id.remind_alert_stub) instanceof ViewStub)
                && GapFillerTestSupport.texts(reminderRows(screen)).contains("School run"));
        // Clicks made within the window are ignored, so the clock is advanced again before the
        // delete icon is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        reminderRows(screen).getChildAt(0).findViewById(R.id.delete_fence_icon).performClick();
        // the section offers a new reminder again
        await(() -> GapFillerTestSupport.texts(reminderRows(screen)).startsWith(screen.getString(R.string.MC_Rem_03) + "|"));
        // After deletion the server answers with only a status of 0 and no reminder.
        assertEquals("{\"status\":0}", GapFillerTestSupport.send("GET", "/targa/getAlertReminder", null, VIN));
    }

    @Test
    public void historyListsTheFencesTheCarBrokeOnce() throws Exception {
        // Home's entry rule is set by create, and the speed fence Town has a limit of 90 km/h.
        assertEquals("created", create("Home"));
        assertEquals("created", createSpeedFence(90));
        // the car drives into Home's circle (its entry rule is on) at 120 km/h, and on at 130 km/h
        for (String at : new String[]{"45.00,7.50,50", "45.07,7.68,120", "45.0702,7.6802,130"}) {
            // Each point is split into latitude, longitude and speed for the drive call's JSON.
            String[] p = at.split(",");
            GapFillerTestSupport.send("POST", "/targa/vehicle-drive/" + VIN,
                    "{\"latitude\":" + p[0] + ",\"longitude\":" + p[1] + ",\"speed\":" + p[2] + "}", VIN);
        }
        FencingHistoryActivity history = Robolectric.buildActivity(FencingHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.fencing_history_recycler);
        // The history list gets its adapter only after its fetch, so the test waits for it.
        await(() -> rows.getAdapter() != null);
        // year, month, then the two infringements
        assertEquals(4, rows.getAdapter().getItemCount());
        // The empty-history label is hidden once there are rows.
        assertEquals(View.GONE, history.findViewById(R.id.no_fence_history_label).getVisibility());
        String shown = GapFillerTestSupport.texts(GapFillerTestSupport.laidOut(rows));
        // The joined texts show both the entry into Home and Town's speed infringement of 120
        // against the limit of 90.
        assertTrue(shown, shown.contains("Home|Entered the area|") && shown.contains("Town|120 km/h over the limit of 90 km/h|"));
    }

    /**
     * The search stays inside the reminder section, because the geofence section's list uses the
     * same recycler id.
     */
    private static RecyclerView reminderRows(Activity screen) {
        return GapFillerTestSupport.laidOut((RecyclerView) screen.findViewById(R.id.remind_alert_stub).findViewById(R.id.fencing_recycler_view));
    }

    private String createSpeedFence(int speed) throws Exception {
        SpeedFence fence = new SpeedFence();
        fence.setId(-1);
        // The name Town is what the history row shows for a broken speed fence.
        fence.setName("Town");
        fence.setSpeed(speed);
        // Success and failure both end up in outcomes, which run then returns as text.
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
        // The fence is enabled with its entry rule on and centred at 45.07, 7.68, the point the
        // history test drives into.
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
        executor.setRetrieveGeoFenceListener(recorder);
        return (List<GeoFence>) run(() -> executor.run(true));
    }

    /**
     * Outcomes are cleared before the request starts, so an earlier result is never returned. The
     * test then polls until the first listener call arrives and returns that entry.
     */
    private Object run(Runnable request) throws Exception {
        outcomes.clear();
        request.run();
        await(() -> !outcomes.isEmpty());
        return outcomes.get(0);
    }
}

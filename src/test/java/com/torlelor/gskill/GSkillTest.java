/*
 * Drives the driving-skills screens end to end under Robolectric, against a local StubServer.
 * Before each test, start() starts the server, empties the Realm store, logs in one user with one
 * car, and records three circuit sessions on the server. Tests open GSkillHomeActivity or a
 * GSkillMainActivity section, then move from screen to screen: next() reads the intent a click
 * started and open() builds it. The requests answer on other threads, so idle() and until() run
 * the paused main looper while sleeping in real time. Every controller built through open() or
 * homeWithFlags() goes into OPENED, so that stop() can tear the screens down before the server
 * stops.
 */
package com.torlelor.gskill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.Market;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.gskModel.Badge;
import com.torlelor.common.gskModel.Circuit;
import com.torlelor.common.gskModel.Data;
import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.TimelineEvent;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.backend.BackendResponse;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.BackendLoaderFragment;
import com.torlelor.gskill.fragments.detail.TrackDetailSessionList;
import com.torlelor.gskill.utils.BadgeUtils;
import com.torlelor.gskill.utils.PhotoGalleryActivity;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.UCHeader;
import com.squareup.picasso.PicassoProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import io.realm.Realm;

import lecho.lib.hellocharts.view.LineChartView;
import stubserver.GSkillRoutes;
import stubserver.StubServer;

/**
 * The driving-skills service as the services tab opens it (GSkillHomeActivity, bare intent) and as
 * its tiles and lists push sections, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GSkillTest {

    /**
     * FIAT is the logged-in user's id and VIN is the user's default car. The user's local session
     * is keyed by the two joined together: the test at 264 queries objectID FIAT + second, which
     * is "fiat-h1ZACCJ0000000066".
     */
    private static final String FIAT = "fiat-h1", VIN = "ZACCJ0000000077";
    /**
     * Each test gets its own server from start(), and stop() shuts it down.
     */
    private StubServer server;
    /**
     * Set by the test itself or by homeWithFlags(); tileNumber, openTracks, openWonBadge and
     * openCommunity read it, so home must be opened before they run.
     */
    private ActivityController<GSkillHomeActivity> home;
    /** The screens the test opened. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * The order matters: the server must run before the sessions are recorded on it, and the store
     * is emptied before any screen reads it.
     */
    @Before
    public void start() throws Exception {
        // Returns the running StubServer that stop() shuts down at the end of the test.
        server = com.torlelor.uc.AppStart.startStubServer();
        // each test starts as a new user would, with an empty local store
        Realm realm = Realm.getDefaultInstance();
        // Realm only allows deleteAll inside a write transaction; close() then releases the
        // instance this thread took.
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
        // the device creates the manifest's providers as the process starts; Robolectric on first use
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The token set here is the one send() puts in its Authorization header, so the test's own
        // requests and the app's requests act as the same user.
        LoginDataInterface login = LoginDataInterface.getInstance();
        login.setFiatId(FIAT);
        login.setAccessToken("token-h1");
        // The car's brandCode "57" matches the "brand" measure that drive() records with each
        // session.
        VINObject vin = new VINObject(VIN);
        vin.brandCode = "57";
        login.addVin(vin);
        login.setDefaultVIN(VIN);
        // three sessions, oldest first: two on the Lakeside Ring, then one on the Hill Loop
        drive(FIAT, VIN, "1", 30, 120, 4.2, 300, 1.1);
        // This is the middle session, 20 min old. The history test opens it: top speed 90 km/h,
        // average 90 × 0.6 = 54 km/h.
        drive(FIAT, VIN, "1", 20, 90, 4.6, 320, -1.3);
        // This is the newest session, so home shows its torque (310 Nm) and the timers show its
        // 0-50 time (4.4 s) as the last value.
        drive(FIAT, VIN, "2", 10, 95, 4.4, 310, 0.9);
    }

    /** A session as the car records it, driven some minutes ago, with the measures it reports. */
    private static void drive(String fiat, String vin, String circuit, int minutesAgo, double maxSpeed,
                              double zeroTo50, double torque, double lateralG) {
        // Records the session straight on the server through GSkillRoutes, not through the app.
        // The 60_000L literal makes the product a long. session_time grows with age, giving 93.0,
        // 92.0 and 91.0 for the three setup sessions. Map.of holds nine pairs here and rejects
        // duplicate keys and null values.
        GSkillRoutes.recordSession(fiat, vin, "CIRCUIT", circuit, new Date(System.currentTimeMillis() - minutesAgo * 60_000L),
                Map.of("brand", "57", "session_length", 4.2, "session_time", 90 + minutesAgo / 10.0, "max_speed", maxSpeed,
                        "average_speed", maxSpeed * 0.6, "_0_50_kmh", zeroTo50, "_0_100_kmh", zeroTo50 * 2.3,
                        "torque", torque, "peak_gforceorizontal", lateralG));
    }

    /**
     * Screens are torn down first and the server last, so no screen is left alive to take an
     * answer from it.
     */
    @After
    public void stop() {
        // the screens close, so that no answer still on its way reaches them during the next test
        for (ActivityController<?> screen : OPENED) {
            // Each controller moves through pause, stop and destroy in that order, as Android ends
            // an activity.
            screen.pause().stop().destroy();
        }
        // OPENED is static and outlives the test instance, so it is cleared here; otherwise the
        // next test would try to destroy these controllers again.
        OPENED.clear();
        // The server stops only after all screens are destroyed.
        server.stop();
    }

    @Test
    public void consentGoesToTheFlagsPageThenTilesCountWhatTheServerHolds() throws Exception {
        // setup() runs create, start, postCreate, resume and visible in one call.
        home = Robolectric.buildActivity(GSkillHomeActivity.class).setup();
        OPENED.add(home);
        // Lets the flags request answer. For a user with no flags stored yet, this makes the
        // consent dialog appear.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive consent button starts the flags settings section, and the intent it started
        // is opened as a real screen.
        Activity settings = open(next(home.get()));
        // getIntExtra falls back to 0 when the section extra is missing, and that would fail the
        // assertion.
        assertEquals(GSkillMainActivity.SECTION_FLAGS_SETTINGS, settings.getIntent().getIntExtra(GSkillMainActivity.SECTION_EXTRA_TAG, 0));
        // Home is paused and stopped, as it would be under the settings screen. The
        // restart().resume() at 166 then runs home's return path.
        home.pause().stop();
        settings.findViewById(R.id.gps_radio_yes).performClick();
        settings.findViewById(R.id.community_radio_yes).performClick();
        settings.findViewById(R.id.btn_confirm).performClick();
        // Lets the confirm request reach the server and the screen react before the checks below.
        idle();
        assertTrue(settings.isFinishing());
        // Reads the user back from the server itself, so the check proves the flags were stored
        // there and not only shown on screen.
        JSONObject user = new BackendResponse(send(new Request().jsonPost(url("retrieveUser"), "fiatId", FIAT)))
                .getJsonResponse().getJSONObject("user");
        assertTrue(user.getBoolean("gps") && user.getBoolean("community"));

        // Coming back to home must reload its tiles from the server's data.
        home.restart().resume();
        idle();
        assertEquals("2", tileNumber(R.id.badges_fragment)); // first lap and 100 km/h
        // Two distinct circuits, "1" and "2", among the three recorded sessions.
        assertEquals("2", tileNumber(R.id.circuits_fragment));
    }

    @Test
    public void homeLoadsItsDataWhenTheFlagsAnswerArrivesWhileItIsPaused() throws Exception {
        // no idling between the lifecycle steps: the flags answer cannot land before the pause
        home = Robolectric.buildActivity(GSkillHomeActivity.class).create().start().postCreate(null).resume();
        OPENED.add(home);
        // Pausing right away means the flags answer can only arrive while home is inactive.
        home.pause(); // the user leaves home before the flags answer lands
        Realm realm = Realm.getDefaultInstance();
        // the clock stands still, so home stays inactive while the answers arrive
        for (int i = 0; i < 300 && realm.where(Circuit.class).count() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A count of 2 shows home went on loading after the flags answer even though it arrived
        // during the pause.
        assertEquals(2, realm.where(Circuit.class).count()); // Lakeside Ring and Hill Loop
        realm.close();
        // Leaves home resumed, the state stop() starts its pause from.
        home.resume();
    }

    @Test
    public void historyOpensTheSessionWithItsLivePerformanceAndTheTrendOfItsCircuit() throws Exception {
        homeWithFlags();
        // shown() scrolls the button into view first, so this checks that it is reachable and not
        // only present in the layout.
        assertTrue("the history button can be seen", shown(home.get().findViewById(R.id.history_btn)));
        home.get().findViewById(R.id.history_btn).performClick();
        Activity history = open(next(home.get()));
        AdapterView<?> sessions = history.findViewById(R.id.session_list);
        // One row for each of the three sessions recorded in start().
        assertEquals(3, sessions.getCount());
        // The newest session, 10 min old on circuit "2", sits at the top.
        assertEquals("Circuit session\nHill Loop", text(sessions.getChildAt(0), R.id.title));
        // Row 1 is the 20-minute-old Lakeside session, with max speed 90 and average 54.
        sessions.performItemClick(sessions.getChildAt(1), 1, 0);
        Activity session = open(next(history));
        assertTrue(((TextView) session.findViewById(R.id.track_title)).getText().toString().startsWith("Lakeside Ring"));
        View row3 = session.findViewById(R.id.row_3); // live performance: top and average speed of this session
        assertEquals("Top speed", text(row3, R.id.left_title));
        assertEquals("90 km/h", text(row3, R.id.left_value));
        assertEquals("54 km/h", text(row3, R.id.right_value));
        // trends of the first key (0-50 km/h) on this circuit: its two sessions, the newest and the best
        until(() -> "4.6 s".equals(text(session.getWindow().getDecorView(), R.id.current_value)));
        // The best 0-50 is the lowest time, 4.2 s from the 30-minute-old session. The current
        // value is 4.6 s, from the newer one.
        assertEquals("4.2 s", text(session.getWindow().getDecorView(), R.id.top_value));
        LineChartView chart = find(session.getWindow().getDecorView(), LineChartView.class);
        // Only the two sessions on this circuit are plotted; the Hill Loop session is left out.
        assertEquals(2, chart.getLineChartData().getLines().get(0).getValues().size());
        ((ViewPager) session.findViewById(R.id.view_pager)).setCurrentItem(1, false); // the trends tab: the measure and its arrow fit the page
        // Waits for the measure name and its arrow to lie wholly on screen once the page switch
        // has been laid out.
        until(() -> shown(session.findViewById(R.id.performance_name)) && shown(session.findViewById(R.id.right_btn)));
    }

    @Test
    public void aSessionLoadedBeforeItsCircuitIsACircuitSessionInTheHistory() throws Exception {
        // a new user's start requests run side by side: here the visited circuits answer first
        Realm realm = Realm.getDefaultInstance();
        // Makes the session for FIAT and VIN exist locally before any answer is written, as
        // happens on the first start.
        DataManager.getDefaultManager().getSession(realm);
        realm.close();
        // answer() blocks until each reply has been handled, so the visited circuits are written
        // before the circuit list. That is the order under test.
        answer(listener -> BackendController.defaultController().retrieveVisitedTracks(TrackUtils.VisitedCircuitType.PROFILE, listener));
        // The circuits arrive second, after the session that points at circuit "2" is already
        // stored.
        answer(listener -> BackendController.defaultController().retrieveTracks(TrackUtils.TrackType.CIRCUIT, listener));
        // Opens the timeline section directly from an intent, with no home screen in between.
        Activity history = open(new Intent(RuntimeEnvironment.getApplication(), GSkillMainActivity.class)
                .putExtra(GSkillMainActivity.SECTION_EXTRA_TAG, GSkillMainActivity.SECTION_TIMELINE));
        AdapterView<?> sessions = history.findViewById(R.id.session_list);
        // The session still shows as a circuit session named after its circuit, even though it was
        // stored before the circuit itself.
        assertEquals("Circuit session\nHill Loop", text(sessions.getChildAt(0), R.id.title));
    }

    @Test
    public void timersAndGaugesShowEachMeasuresBestAndLastAndItsTrend() throws Exception {
        homeWithFlags();
        // 310 Nm comes from the newest session, so the ring shows the last value and not the best
        // one (320).
        until(() -> "310 Nm".equals(text(home.get().findViewById(R.id.last_update), R.id.value))); // last torque
        // The ring's tappable area is the container inside the last_update view.
        View ring = home.get().findViewById(R.id.last_update).findViewById(R.id.container);
        assertTrue("the ring can be tapped", shown(ring));
        ring.performClick();
        Activity data = open(next(home.get()));
        // All later lookups go through the decor view, so they reach whichever page is currently
        // shown.
        View timers = data.getWindow().getDecorView(); // first page: timers, first key 0-50 km/h
        // The last 0-50 time is 4.4 s, from the newest session.
        until(() -> "4.4 s".equals(text(timers, R.id.current_value)));
        // Each control of the timers page must be fully visible. The resource entry name tells
        // which one failed.
        for (int id : new int[]{R.id.performance_name, R.id.current_value, R.id.top_value, R.id.tab_btn_progress, R.id.tab_btn_chart, R.id.right_btn}) {
            assertTrue(timers.getResources().getResourceEntryName(id) + " can be seen", shown(timers.findViewById(id)));
        }
        timers.findViewById(R.id.right_btn).performClick(); // the next measure, then back
        // Waits for both the name to change and the back arrow to appear, since the arrow is
        // checked right after.
        until(() -> !"0-50 km/h".equals(text(timers, R.id.performance_name)) && shown(timers.findViewById(R.id.left_btn)));
        timers.findViewById(R.id.left_btn).performClick();
        until(() -> "0-50 km/h".equals(text(timers, R.id.performance_name)));
        // The best 0-50 over all three sessions is 4.2 s, the lowest.
        assertEquals("4.2 s", text(timers, R.id.top_value));
        timers.findViewById(R.id.tab_btn_chart).performClick();
        LineChartView chart = find(timers, LineChartView.class); // the three sessions, one point each
        // All three sessions on both circuits give three points here, where the single-circuit
        // history page gave two.
        until(() -> chart.getLineChartData().getLines().size() > 0 && chart.getLineChartData().getLines().get(0).getValues().size() == 3);
        // Switching to the chart keeps the current value as it was.
        assertEquals("4.4 s", text(timers, R.id.current_value));
        // A non-null point bitmap shows the points are drawn as an image and not as the default
        // shapes.
        assertNotNull("points drawn as the theme's image", chart.getLineChartData().getLines().get(0).getPointBitmap());
        assertTrue("the switch and arrow stay beside the chart", shown(timers.findViewById(R.id.tab_btn_progress)) && shown(timers.findViewById(R.id.right_btn)));
    }

    @Test
    public void homesRingShowsNoTorqueForACarThatReportsNone() throws Exception {
        // A second car for the same user. Its session reaches the server with no torque key at
        // all.
        String second = "ZACCJ0000000066"; // the user's second car: its session carries a g-force but no torque
        // The new Date() makes it the newest session, and its only measure apart from brand and
        // time is the lateral g-force.
        GSkillRoutes.recordSession(FIAT, second, "CIRCUIT", "1", new Date(), Map.of("brand", "57", "session_time", 90.0, "peak_gforceorizontal", 1.2));
        VINObject vin = new VINObject(second);
        vin.brandCode = "57";
        LoginDataInterface.getInstance().addVin(vin);
        // Making it the default car points home at its session, FIAT + second.
        LoginDataInterface.getInstance().setDefaultVIN(second);
        homeWithFlags();
        Realm realm = Realm.getDefaultInstance();
        // Waits until the g-force row of that session is stored, which shows the measures answer
        // has been handled.
        until(() -> realm.where(Data.class).equalTo("session.objectID", FIAT + second).equalTo("name", "peak_gforceorizontal").count() > 0); // the gauges arrived
        // Gives home time to redraw the ring from the stored data.
        idle();
        // With no torque measure, the ring shows "--" and not a number taken from the first car.
        assertEquals("--", text(home.get().findViewById(R.id.last_update), R.id.value));
        realm.close();
    }

    @Test
    public void aFriendsProfileComparesTimersAndLeavesTheGroupFilterOnTheSharedGroup() throws Exception {
        String friend = "fiat-h2";
        // The friend's 0-50 of 3.9 s beats the user's best of 4.2 s, so the profile has two
        // different values to compare.
        drive(friend, "ZACCJ0000000088", "1", 5, 130, 3.9, 350, 1.4);
        // The friend turns on sharing with the community through the same request the app uses, so
        // their events can appear in the timeline.
        send(new Request().jsonPost(url("setUserFlags"), new JSONObject().put("fiatId", friend).put("community", true)));
        // Both users join g1, so it is the group they share, which the group filter must show
        // later.
        GSkillRoutes.join("g1", FIAT, new Date());
        GSkillRoutes.join("g1", friend, new Date());
        Activity community = openCommunity();
        AdapterView<?> timeline = community.findViewById(R.id.list_view);
        // The two badges each user wins from their sessions.
        until(() -> timeline.getCount() == 4); // two badges each
        int row = 0;
        // A linear scan for the first of the friend's rows. It assumes such a row is among the
        // four, because nothing else stops the loop.
        while (!friend.equals(((TimelineEvent) timeline.getItemAtPosition(row)).getExternalId1())) {
            row++;
        }
        // Clicking the friend's row opens their profile.
        timeline.performItemClick(timeline.getChildAt(row), row, 0);
        Activity profile = open(next(community));
        // TIMERS tab: your best 0-50 km/h beside the friend's
        until(() -> "3.9 s".equals(text(profile.getWindow().getDecorView(), R.id.top_value)));
        // The user's own best, 4.2 s, is shown beside the friend's.
        assertEquals("4.2 s", text(profile.getWindow().getDecorView(), R.id.current_value));

        ((Spinner) community.findViewById(R.id.spinner_category)).setSelection(1); // Group
        // The spinner listing the group values, read after the category changes to Group.
        Spinner group = community.findViewById(R.id.spinner_value);
        // The group timeline's first row is a member joining, which shows the filter has switched.
        until(() -> timeline.getCount() > 0 && "NEWMEMBER".equals(((TimelineEvent) timeline.getItemAtPosition(0)).getType()));
        // The only group both users share is the one selected.
        assertEquals("Track Day Club", group.getSelectedItem());
    }

    @Test
    public void badgesTileListsTheWonBadgesAndOpensOne() throws Exception {
        // openWonBadge opens the last visible cell. The order of the two won badges is not fixed,
        // so either name passes.
        String name = ((TextView) openWonBadge().findViewById(R.id.badge_main_title)).getText().toString();
        assertTrue(name, name.equals("First lap") || name.equals("Ton"));
    }

    @Test
    public void aWonBadgeIsSharedAsItsPictureThroughTheAppsFileProvider() throws Exception {
        Activity detail = openWonBadge();
        // Sharing starts an activity, and next() returns the intent it started.
        detail.findViewById(R.id.share_btn).performClick();
        Intent share = next(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The picture travels as a content URI in EXTRA_STREAM and not as a file path.
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority and path are the ones the app's file provider hands out for its
        // external files directory.
        assertEquals("content://com.torlelor.uc.provider/external_files/image.jpg", picture.toString());
        // The file behind the URI exists and is not empty, so the picture was written before
        // sharing.
        assertTrue(new File(detail.getExternalFilesDir(null), "image.jpg").length() > 0);
    }

    @Test
    public void aSearchOfFewerThanThreeCharactersAsksForThree() throws Exception {
        Activity community = openCommunity();
        ((TabLayout) community.findViewById(R.id.tab_layout)).getTabAt(1).select();
        TextView query = community.findViewById(R.id.search_edit_text);
        // Two characters, one fewer than the minimum.
        query.setText("ab");
        // The keyboard's Done action starts the search, just as the search button does.
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The short query is refused with a toast and not sent.
        assertEquals("Type at least 3 characters", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupSearchPickedInTheTypeListFindsTheGroup() throws Exception {
        Activity community = openCommunity();
        ((TabLayout) community.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Spinner type = community.findViewById(R.id.spinner);
        // Opening the dropdown first follows a user's path before the choice is made.
        type.performClick(); // the list of search types: drivers, groups
        // Index 1 is groups; 0 is drivers.
        type.setSelection(1);
        // Lets the page react to the new search type before the query is typed.
        idle();
        TextView query = community.findViewById(R.id.search_edit_text);
        query.setText("Track");
        community.findViewById(R.id.search_btn).performClick();
        // The result list is looked up next to the search field, since the page holds more than
        // one list_view and a search from the root could return the timeline.
        AdapterView<?> results = ((View) query.getParent()).findViewById(R.id.list_view);
        until(() -> results.getCount() > 0);
        // The result is a Group model; the search matches "Track" inside "Track Day Club".
        assertEquals("Track Day Club", ((Group) results.getItemAtPosition(0)).getName());
    }

    @Test
    public void groupTimelineOpensTheGroupPageWithItsMembers() throws Exception {
        Activity group = openGroup();
        assertEquals("Track Day Club", ((TextView) group.findViewById(R.id.track_title)).getText().toString());
        // One member, FIAT, who joined in openGroup.
        assertEquals(1, ((AdapterView<?>) group.findViewById(R.id.list)).getCount());
        // The members tab's title counts the members.
        assertEquals("1 MEMBERS", ((TabLayout) group.findViewById(R.id.tab_layout)).getTabAt(1).getText().toString());
        // A non-null drawable shows the club photo was loaded.
        assertNotNull("club photo", ((ImageView) group.findViewById(R.id.big_picture)).getDrawable());
        ((TabLayout) group.findViewById(R.id.tab_layout)).getTabAt(2).select(); // the badges its members won, no "no badges" text
        // The grid's parent also holds the error_label, so both are read from the same tab.
        View badges = (View) group.findViewById(R.id.grid_view).getParent();
        // The two badges won by the group's only member.
        assertEquals(2, ((AdapterView<?>) badges.findViewById(R.id.grid_view)).getCount());
        // With badges present, the "no badges" text stays hidden.
        assertEquals(View.GONE, badges.findViewById(R.id.error_label).getVisibility());
    }

    @Test
    public void aGroupsBadgesArrivingAfterItsPageShowedNoneAreShown() throws Exception {
        GSkillRoutes.join("g1", FIAT, new Date());
        Realm realm = Realm.getDefaultInstance();
        // Creates the user's own session before the group row is written next to it.
        DataManager.getDefaultManager().getSession(realm);
        realm.beginTransaction();
        // Only the id and name are set, so the page first opens with no badges to show.
        Group stored = new Group(); // the group as a search stores it, before its details
        stored.setGroupID("g1");
        stored.setName("Track Day Club");
        // copyToRealmOrUpdate writes the row by its primary key, replacing any row with the same
        // key.
        realm.copyToRealmOrUpdate(stored);
        realm.commitTransaction();
        realm.close();
        // GROUP_ID_KEY chooses which stored group the detail section shows.
        Activity group = open(new Intent(RuntimeEnvironment.getApplication(), GSkillMainActivity.class)
                .putExtra(GSkillMainActivity.SECTION_EXTRA_TAG, GSkillMainActivity.SECTION_GROUP_DETAIL).putExtra("GROUP_ID_KEY", "g1"));
        ((TabLayout) group.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The page settles on the empty badges tab before any answer arrives.
        idle();
        AdapterView<?> grid = group.findViewById(R.id.grid_view);
        // The details answer fills in the group's members and badges in the store.
        answer(listener -> BackendController.defaultController().retrieveGroupDetails("g1", listener));
        // This second answer is what must make the grid, already shown empty, refresh.
        answer(listener -> BackendController.defaultController().retrieveBadges(true, listener)); // a badge answer refreshes the grid
        until(() -> grid.getCount() == 2);
        assertTrue("the badges can be seen", grid.isShown());
        // Once badges are shown, the error label is hidden again.
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(R.id.error_label).getVisibility());
    }

    @Test
    public void aNewMembersRowInTheGroupTimelineShowsTheirNameAndSurname() throws Exception {
        // Dropping the milliseconds keeps whole seconds only (for example 123,456 ms becomes
        // 123,000 ms), so the equality at 387 can hold for a date kept in whole seconds.
        // Subtracting a minute puts the join after all three sessions.
        Date joined = new Date(System.currentTimeMillis() / 1000 * 1000 - 60_000L); // a minute ago, after the sessions
        GSkillRoutes.join("g1", FIAT, joined); // the stand-in's user "Driver", surname fiat-h1
        Activity community = openCommunity();
        ((Spinner) community.findViewById(R.id.spinner_category)).setSelection(1); // Group
        AdapterView<?> timeline = community.findViewById(R.id.list_view);
        // Also waits for the loader to hide, so the check runs after the last load and not in the
        // middle of one.
        until(() -> timeline.getChildCount() > 0 && "NEWMEMBER".equals(((TimelineEvent) timeline.getItemAtPosition(0)).getType())
                && community.findViewById(R.id.progress_loader).getVisibility() != View.VISIBLE);
        // The row text is built from the member's name and surname.
        assertEquals("Driver fiat-h1 is new", text(timeline.getChildAt(0), R.id.title));
        // the member's one row, dated when they joined, whichever load of the page stored it
        assertEquals(joined, ((TimelineEvent) timeline.getItemAtPosition(0)).getDate());
        // A second NEWMEMBER row would mean the same join was stored twice.
        assertTrue("one row for the one member", timeline.getCount() < 2 || !"NEWMEMBER".equals(((TimelineEvent) timeline.getItemAtPosition(1)).getType()));
        View row = timeline.getChildAt(0);
        // The type icon's right edge must not pass the left edge of the text's container, so the
        // two do not overlap.
        assertTrue("the dot has its image and the type icon sits beside the text", ((ImageView) row.findViewById(R.id.dot_center)).getDrawable() != null
                && row.findViewById(R.id.icn_track).getRight() <= ((View) row.findViewById(R.id.title).getParent()).getLeft());
    }

    @Test
    public void aGroupPhotoOpensTheGalleryAtThatPhoto() throws Exception {
        Activity group = openGroup();
        // The first small picture is the photo at index 1, not 0.
        group.findViewById(R.id.small_picture_1).performClick();
        assertGalleryOpensAtPhoto1Of3(next(group));
    }

    @Test
    public void aCircuitsDescriptionShowsItsPicturesAndOneOpensTheGalleryThere() throws Exception {
        Activity circuit = openCircuit("Lakeside Ring");
        // An intrinsic width of 96 shows the picture was really loaded, not left as a placeholder.
        assertEquals(96, ((ImageView) circuit.findViewById(R.id.small_picture_2)).getDrawable().getIntrinsicWidth());
        circuit.findViewById(R.id.small_picture_1).performClick();
        // The gallery gets three URLs and opens at index 1.
        assertGalleryOpensAtPhoto1Of3(next(circuit));
    }

    @Test
    public void theGalleryStillShowsThePhotoAfterTheScreenTurns() throws Exception {
        Activity circuit = openCircuit("Lakeside Ring");
        circuit.findViewById(R.id.small_picture_1).performClick();
        // The gallery is built straight from the intent the click started, and it goes into OPENED
        // so stop() can destroy it.
        ActivityController<PhotoGalleryActivity> gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, next(circuit)).setup();
        OPENED.add(gallery);
        idle();
        // "+land" adds the landscape qualifier to the current ones; recreate() then rebuilds the
        // activity under that configuration.
        RuntimeEnvironment.setQualifiers("+land");
        gallery.recreate();
        idle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this reaches the page at position 1.
        View page = gallery.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
        ImageView photo = page.findViewById(R.id.iv_photo);
        assertNotNull(photo.getDrawable());
        // After recreation the page still holds the loaded photo, 96 px wide.
        assertEquals(96, photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void theCircuitsMapMarksEachCircuitAtItsStart() throws Exception {
        Activity tracks = openTracks();
        // Switches the circuits list to its map view.
        tracks.findViewById(R.id.btn_change_mode).performClick();
        // A one-element array lets the lambda store the map, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        find(tracks.getWindow().getDecorView(), MapView.class).getMapAsync(m -> map[0] = m);
        // The map is ready and holds one marker for each of the two circuits.
        until(() -> map[0] != null && map[0].getMarkers().size() == 2); // Lakeside Ring and Hill Loop
        // At least one marker's latitude and longitude differences, added together, are under
        // 0.01.
        assertTrue(map[0].getMarkers().stream().anyMatch(m -> Math.abs(m.getPosition().latitude - 45.62) + Math.abs(m.getPosition().longitude - 9.28) < 0.01));
    }

    @Test
    public void aCircuitsLeaderboardRanksEachMeasureBestFirst() throws Exception {
        // four drivers, whom the stand-in sends quickest session first: their laps and torque out of order
        String[][] drivers = {{"fiat-h2", "88.4", "248"}, {"fiat-h3", "89.2", "305"}, {"fiat-h4", "86.9", "301"}, {"fiat-h5", "87.5", "296"}};
        // The drivers get cars ...88 to ...91 and session times 80.0 to 83.0, so the order they
        // come in does not follow their laps or their torque.
        for (int i = 0; i < drivers.length; i++) {
            GSkillRoutes.recordSession(drivers[i][0], "ZACCJ00000000" + (88 + i), "CIRCUIT", "1", new Date(),
                    Map.of("brand", "57", "session_time", 80.0 + i, "top_session_lap", drivers[i][1], "torque", drivers[i][2]));
            // Each driver shares with the community, so their sessions can be ranked on the
            // leaderboard.
            send(new Request().jsonPost(url("setUserFlags"), new JSONObject().put("fiatId", drivers[i][0]).put("community", true)));
        }
        Activity circuit = openCircuit("Lakeside Ring");
        ((TabLayout) circuit.findViewById(R.id.tab_layout)).getTabAt(2).select();
        ListView board = circuit.findViewById(R.id.leaderboard_list);
        // Six rows: the four drivers plus the user's two Lakeside sessions.
        until(() -> board.getChildCount() == 6); // with the user's own two sessions, which have no lap
        // Row 2 is the first driver row, and fiat-h4 has the lowest lap, 86.9.
        assertEquals("Driver fiat-h4", text(board.getChildAt(2), R.id.name));
        // The user's two rows take places 0 and 1, and the laps follow in ascending order.
        assertEquals(List.of("86.9", "87.5", "88.4", "89.2"), values(board).subList(2, 6)); // best lap: the lowest first
        ((Spinner) circuit.findViewById(R.id.spinner)).setSelection(4); // torque: the highest first
        // Waits for the torque list to replace the lap list, recognised by its " Nm" suffix.
        until(() -> board.getChildCount() == 6 && values(board).get(0).endsWith(" Nm"));
        // Descending torque mixes everyone: 320 (user, 20-min session), 305 (fiat-h3), 301
        // (fiat-h4), 300 (user, 30-min session), 296 (fiat-h5), 248 (fiat-h2).
        assertEquals(List.of("320 Nm", "305 Nm", "301 Nm", "300 Nm", "296 Nm", "248 Nm"), values(board));
        // The last row has a real height and ends within the list's height.
        assertTrue("the rows fit in the list", board.getChildAt(5).getHeight() > 0 && board.getChildAt(5).getBottom() <= board.getHeight());
    }

    @Test
    public void aCircuitsSessionsAnswerLandingAsThePageStopsIsShownWhenThePageComesBack() throws Exception {
        Activity circuit = openCircuit("Lakeside Ring");
        // The circuit page's controller is the last one open() added.
        ActivityController<?> screen = OPENED.get(OPENED.size() - 1);
        BackendLoaderFragment loader = findFragment((FragmentActivity) circuit, BackendLoaderFragment.class);
        // Delivers an empty answer from a thread other than the main one, as the request thread
        // would.
        Thread answer = new Thread(() -> loader.onRequestExecuted(null)); // on the request's thread
        answer.start();
        // join() makes sure the answer has been delivered before the page is paused.
        answer.join();
        // Pause and stop come right after the answer, before the looper runs anything the answer
        // posted.
        screen.pause().stop(); // the user leaves before the page takes the answer
        // Runs the looper while the page is stopped.
        idle();
        screen.restart().resume();
        idle();
        // After coming back, the loader's container holds the session list, so the answer was not
        // lost.
        assertTrue(loader.getChildFragmentManager().findFragmentById(R.id.container) instanceof TrackDetailSessionList);
    }

    /**
     * Searches breadth first: each fragment's children are appended to the list being walked, and
     * the index loop lets the list grow without the ConcurrentModificationException a for-each
     * loop would throw.
     */
    private static <T extends Fragment> T findFragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        // Fails the test when no fragment of the type exists anywhere in the tree.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads only the children that have been laid out, not every item in the adapter; the board's
     * checks rely on all six rows being on screen.
     */
    private static List<String> values(ListView board) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            values.add(text(board.getChildAt(i), R.id.value));
        }
        return values;
    }

    /**
     * Checks that the intent carries three URLs and that the gallery it opens starts on the photo
     * at index 1, already loaded.
     */
    private static void assertGalleryOpensAtPhoto1Of3(Intent intent) throws Exception {
        assertEquals(3, intent.getStringArrayExtra(PhotoGalleryActivity.IMAGE_URLS_EXTRA_KEY).length);
        // This controller is built here and not through open(), because the intent starts
        // PhotoGalleryActivity and not GSkillMainActivity.
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        idle();
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        // Index 1 is the photo the click picked, not the first one.
        assertEquals(1, pager.getCurrentItem());
        View page = gallery.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
        // The page's photo is loaded at its width of 96.
        assertEquals(96, ((ImageView) page.findViewById(R.id.iv_photo)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void communityTimelineShowsBadgesOfTheCountryAndOpensTheWinnersProfile() throws Exception {
        Activity community = openCommunity();
        // Takes the first visible AdapterView on the page, found depth first.
        AdapterView<?> timeline = find(community.getWindow().getDecorView(), AdapterView.class);
        assertEquals(2, timeline.getCount()); // first lap and 100 km/h, from this user sharing in IT
        // Clicking a badge row opens the profile of the driver who won it.
        timeline.performItemClick(timeline.getChildAt(0), 0, 0);
        Activity profile = open(next(community));
        // getIntExtra falls back to 0 when the extra is missing, and that fails the check.
        assertEquals(GSkillMainActivity.SECTION_PROFILE, profile.getIntent().getIntExtra(GSkillMainActivity.SECTION_EXTRA_TAG, 0));
        // The profile's grid shows the winner's two badges.
        assertEquals(2, find(profile.getWindow().getDecorView(), android.widget.GridView.class).getCount());
    }

    @Test
    public void groupDetailsKeepTheBadgesItsMembersWonAndTheMembersSessions() throws Exception {
        GSkillRoutes.join("g1", FIAT, new Date());
        Realm realm = Realm.getDefaultInstance();
        UserVinCouple session = DataManager.getDefaultManager().getSession(realm);
        realm.beginTransaction();
        // Adds a badge to the user's own session first, so the test can tell whether the group
        // answers disturb it.
        BadgeUtils.createBadgeFromJson(realm, session, "57", true,
                new JSONObject().put("id", "P-1-1").put("name", "First lap"));
        realm.commitTransaction();
        // The user's badge count before the group details arrive.
        int badges = session.getBadges().size();
        for (int i = 0; i < 2; i++) { // opened twice: the second answer replaces the first
            answer(listener -> BackendController.defaultController().retrieveGroupDetails("g1", listener));
        }
        Group group = realm.where(Group.class).equalTo("groupID", "g1").findFirst();
        // After two answers, each of the two badges appears once and not twice.
        assertEquals(2, group.getBadgeList().size()); // first lap and 100 km/h, each once
        assertEquals(1, group.getMemberList().size());
        // Writing the group did not add to or remove from the badges of the user's own session.
        assertEquals(badges, DataManager.getDefaultManager().getSession(realm).getBadges().size()); // own session kept
        realm.close();
    }

    @Test
    public void theCarsSessionIsFoundWhenTheUserHoldsASessionWithNoCarLinked() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user = new User();
        user.setFiatID(FIAT);
        // An older session of the same user, keyed by another car, with no car object linked.
        UserVinCouple older = new UserVinCouple();
        older.setObjectID(FIAT + "ZACCJ0000000055");
        user.getVinCouples().add(older);
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
        // Must find or create the session of the default car, not return the older one without a
        // car.
        UserVinCouple session = DataManager.getDefaultManager().getSession(realm);
        assertEquals(VIN, session.getVin().getVin());
        // The older session is kept and the default car's session is added beside it, making two.
        assertEquals(2, realm.where(User.class).equalTo("fiatID", FIAT).findFirst().getVinCouples().size());
        realm.close();
    }

    @Test
    public void badgeIdsAreCategoryBadgeLevelAndUnknownCategoriesCountAsOther() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        UserVinCouple session = DataManager.getDefaultManager().getSession(realm);
        realm.beginTransaction();
        // In "X-7-2", the parts are category, badge and level. X is not a known category, so it is
        // stored as "O", and the level is "2".
        BadgeUtils.createBadgeFromJson(realm, session, "57", true, new JSONObject().put("id", "X-7-2").put("name", "Night drive"));
        // "B7" has no dashes and cannot be split into the three parts.
        BadgeUtils.createBadgeFromJson(realm, session, "57", true, new JSONObject().put("id", "B7").put("name", "Malformed"));
        realm.commitTransaction();
        Badge badge = realm.where(Badge.class).equalTo("badgeID", "X-7-2").findFirst();
        assertEquals("O", badge.getIdentifierCategory());
        assertEquals("2", badge.getIdentifierLevel());
        // The malformed id leaves no badge in the store.
        assertEquals(null, realm.where(Badge.class).equalTo("badgeID", "B7").findFirst());
        realm.close();
    }

    /** The circuits tile's list of tracks. */
    private Activity openTracks() throws Exception {
        // The circuits tile's clickable area is its container view.
        homeWithFlags();
        home.get().findViewById(R.id.circuits_fragment).findViewById(R.id.container).performClick();
        return open(next(home.get()));
    }

    /** A circuit's page as the circuits list opens it. */
    private Activity openCircuit(String name) throws Exception {
        Activity tracks = openTracks();
        AdapterView<?> list = tracks.findViewById(R.id.list_view);
        int row = 0;
        // Searches by name; the list's order is not relied on.
        while (!((Track) list.getItemAtPosition(row)).getName().equals(name)) {
            row++;
        }
        // The click passes both the row's view and its position, as a real tap would.
        list.performItemClick(list.getChildAt(row), row, 0);
        return open(next(tracks));
    }

    private Activity openWonBadge() throws Exception {
        homeWithFlags();
        home.get().findViewById(R.id.badges_fragment).findViewById(R.id.container).performClick();
        Activity badges = open(next(home.get()));
        AdapterView<?> grid = find(badges.getWindow().getDecorView(), AdapterView.class);
        assertTrue(grid.getCount() > 0);
        // Clicks the last cell that is laid out, not the last item in the adapter.
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getChildCount() - 1, 0);
        return open(next(badges));
    }

    /** The community page as its tile opens it, the timeline on the drivers of Italy. */
    private Activity openCommunity() throws Exception {
        // The available markets must be set before home opens, so the community timeline starts on
        // Italy.
        ArrayList<Market> markets = new ArrayList<>();
        markets.add(new Market("IT", "Italy"));
        LoginDataInterface.getInstance().setAvailableMarkets(markets);
        homeWithFlags();
        // The community tile opens the community section through its container.
        home.get().findViewById(R.id.community_fragment).findViewById(R.id.container).performClick();
        return open(next(home.get()));
    }

    /** The group page as a member opens it: community tile, timeline of the group, its new-member row. */
    private Activity openGroup() throws Exception {
        GSkillRoutes.join("g1", FIAT, new Date());
        Activity community = openCommunity();
        ((Spinner) community.findViewById(R.id.spinner_category)).setSelection(1);
        // Waits for the group timeline to load before it is scanned.
        idle();
        AdapterView<?> timeline = community.findViewById(R.id.list_view);
        int row = 0;
        // Scans for the member's join row; clicking it opens the group's page.
        while (!((TimelineEvent) timeline.getItemAtPosition(row)).getType().equals("NEWMEMBER")) {
            row++;
        }
        timeline.performItemClick(timeline.getChildAt(row), row, 0);
        return open(next(community));
    }

    /** Home opened after the user has given both consents (a popup asking again is only dismissed). */
    private void homeWithFlags() throws Exception {
        // The flags are stored on the server before home opens, so home reads both consents on its
        // first flags request.
        send(new Request().jsonPost(url("setUserFlags"), new JSONObject().put("fiatId", FIAT).put("gps", true).put("community", true)));
        // setup() runs home's whole start, and the controller goes into OPENED for teardown.
        home = Robolectric.buildActivity(GSkillHomeActivity.class).setup();
        OPENED.add(home);
        idle();
        // A dialog can still be showing; the negative button only closes it and leaves the stored
        // flags as they are.
        if (ShadowDialog.getLatestDialog() != null) { // the consent popup a new user is shown
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // A second idle lets home load its data once the dialog is gone.
        idle();
    }

    /** Sends a request through the controller and waits for its answer. */
    private static void answer(Consumer<BackendControllerListener> request) throws Exception {
        // Filled by whichever callback the controller calls first, on whatever thread it runs on.
        CompletableFuture<JSONObject> answer = new CompletableFuture<>();
        request.accept(new BackendControllerListener() {
            public void onRequestExecuted(JSONObject response) {
                answer.complete(response);
            }

            public void onRequestFailed(String error, boolean isInternetError) {
                // A failure wraps the error text, so get() throws an ExecutionException that
                // carries it.
                answer.completeExceptionally(new AssertionError(error));
            }
        });
        // Waits at most 15 s; with no answer by then, get() throws a TimeoutException and the test
        // fails.
        answer.get(15, TimeUnit.SECONDS);
    }

    private static String url(String path) {
        // The base comes from EndpointManager under the key gskills_base_url.
        String base = EndpointManager.getInstance().getUrl("gskills_base_url");
        // A slash is added only when the base lacks one, then the path and "/sec/1.0.0" follow.
        // For example, a base ending in "/api" and the path "retrieveUser" give
        // ".../api/retrieveUser/sec/1.0.0".
        return (base.endsWith("/") ? base : base + "/") + path + "/sec/1.0.0";
    }

    private static CustomResponse send(Request request) {
        // The bearer token is the one start() gives the logged-in user.
        request.setHeaders(new UCHeader("Authorization", "Bearer token-h1"));
        // Returns the response of execute(); callers either wrap it in BackendResponse or ignore
        // it.
        return request.execute();
    }

    private String tileNumber(int tile) {
        // Each tile shows its count in its own number_label.
        return ((TextView) home.get().findViewById(tile).findViewById(R.id.number_label)).getText().toString();
    }

    private static Intent next(Activity from) throws Exception {
        // Runs the looper first, so an activity start posted by the click has happened.
        idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is returned once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        return next;
    }

    private static Activity open(Intent intent) throws Exception {
        // Always builds GSkillMainActivity, and the intent's extras choose the section it shows.
        ActivityController<GSkillMainActivity> screen = Robolectric.buildActivity(GSkillMainActivity.class, intent).setup();
        OPENED.add(screen);
        idle();
        return screen.get();
    }

    /** Runs the main looper while the background requests answer. */
    private static void idle() throws Exception {
        // Runs 25 rounds of 200 ms looper time and 40 ms real sleep: 5 s of posted tasks in total,
        // while background threads get at least 1 s to answer.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(40);
        }
    }

    private static String text(View in, int id) {
        TextView view = in.findViewById(id);
        // Returns null when the id is missing, so the equality checks inside until() give false
        // and keep waiting instead of throwing.
        return view == null ? null : view.getText().toString();
    }

    /** Runs the main looper until the screen shows what the test waits for (requests answer on other threads). */
    private static void until(BooleanSupplier shown) throws Exception {
        // Gives up after 300 rounds, 30 s of looper time and at least 6 s of real sleep. The final
        // assertTrue then checks the condition once more.
        for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the screen never showed what was awaited", shown.getAsBoolean());
    }

    /** The view is shown with a size and, scrolled to, lies whole in its window. */
    private static boolean shown(View view) {
        // With immediate set to true, the view's scrolling parents bring the whole rectangle into
        // view at once.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect seen = new Rect();
        // The view is fully visible only when the visible part of it is as tall as the view
        // itself.
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    private static <T> T find(View view, Class<T> type) {
        // Only the match has to be visible: children of a hidden parent are still searched, and an
        // invisible match is stepped past into its own children.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Searches depth first and returns the first hit, so the order of the children
                // decides which view is returned.
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no visible view of the type exists in this subtree.
        return null;
    }
}

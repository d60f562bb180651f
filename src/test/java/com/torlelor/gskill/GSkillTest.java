package com.torlelor.gskill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.Market;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.gskModel.Badge;
import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.TimelineEvent;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.backend.BackendResponse;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.utils.BadgeUtils;
import com.torlelor.gskill.utils.PhotoGalleryActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.UCHeader;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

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
public class GSkillTest {

    private static final String FIAT = "fiat-h1", VIN = "ZACCJ0000000077";
    private StubServer server;
    private ActivityController<GSkillHomeActivity> home;

    @Before
    public void start() throws Exception {
        server = com.torlelor.uc.AppStart.startStubServer();
        // the device creates the manifest's providers as the process starts; Robolectric on first use
        Robolectric.setupContentProvider(PicassoProvider.class);
        LoginDataInterface login = LoginDataInterface.getInstance();
        login.setFiatId(FIAT);
        login.setAccessToken("token-h1");
        VINObject vin = new VINObject(VIN);
        vin.brandCode = "57";
        login.addVin(vin);
        login.setDefaultVIN(VIN);
        GSkillRoutes.recordSession(FIAT, VIN, "CIRCUIT", "1", 120, 95.5);
        GSkillRoutes.recordSession(FIAT, VIN, "CIRCUIT", "1", 90, 91.0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void consentGoesToTheFlagsPageThenTilesCountWhatTheServerHolds() throws Exception {
        home = Robolectric.buildActivity(GSkillHomeActivity.class).setup();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity settings = open(next(home.get()));
        assertEquals(GSkillMainActivity.SECTION_FLAGS_SETTINGS, settings.getIntent().getIntExtra(GSkillMainActivity.SECTION_EXTRA_TAG, 0));
        home.pause().stop();
        settings.findViewById(R.id.gps_radio_yes).performClick();
        settings.findViewById(R.id.community_radio_yes).performClick();
        settings.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertTrue(settings.isFinishing());
        JSONObject user = new BackendResponse(send(new Request().jsonPost(url("retrieveUser"), "fiatId", FIAT)))
                .getJsonResponse().getJSONObject("user");
        assertTrue(user.getBoolean("gps") && user.getBoolean("community"));

        home.restart().resume();
        idle();
        assertEquals("2", tileNumber(R.id.badges_fragment)); // first lap and 100 km/h
        assertEquals("2", tileNumber(R.id.circuits_fragment));
    }

    @Test
    public void historyOpensTheSessionWithItsTrendChart() throws Exception {
        homeWithFlags();
        home.get().findViewById(R.id.history_btn).performClick();
        Activity history = open(next(home.get()));
        AdapterView<?> sessions = history.findViewById(R.id.session_list);
        assertEquals(2, sessions.getCount());
        sessions.performItemClick(sessions.getChildAt(0), 0, 0);
        Activity session = open(next(history));
        assertTrue(((TextView) session.findViewById(R.id.track_title)).getText().toString().startsWith("Lakeside Ring"));
        LineChartView chart = find(session.getWindow().getDecorView(), LineChartView.class);
        assertNotNull("trend chart", chart);
        assertTrue(chart.getLineChartData().getLines().get(0).getValues().size() > 0);
    }

    @Test
    public void badgesTileListsTheWonBadgesAndOpensOne() throws Exception {
        String name = ((TextView) openWonBadge().findViewById(R.id.badge_main_title)).getText().toString();
        assertTrue(name, name.equals("First lap") || name.equals("Ton"));
    }

    @Test
    public void aWonBadgeIsSharedAsItsPictureThroughTheAppsFileProvider() throws Exception {
        Activity detail = openWonBadge();
        detail.findViewById(R.id.share_btn).performClick();
        Intent share = next(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.torlelor.uc.provider/external_files/image.jpg", picture.toString());
        assertTrue(new File(detail.getExternalFilesDir(null), "image.jpg").length() > 0);
    }

    @Test
    public void groupTimelineOpensTheGroupPageWithItsMembers() throws Exception {
        Activity group = openGroup();
        assertEquals("Track Day Club", ((TextView) group.findViewById(R.id.track_title)).getText().toString());
        assertEquals(1, ((AdapterView<?>) group.findViewById(R.id.list)).getCount());
        assertNotNull("club photo", ((ImageView) group.findViewById(R.id.big_picture)).getDrawable());
    }

    @Test
    public void aGroupPhotoOpensTheGalleryAtThatPhoto() throws Exception {
        Activity group = openGroup();
        group.findViewById(R.id.small_picture_1).performClick();
        assertGalleryOpensAtPhoto1Of3(next(group));
    }

    @Test
    public void aCircuitsDescriptionShowsItsPicturesAndOneOpensTheGalleryThere() throws Exception {
        homeWithFlags();
        home.get().findViewById(R.id.circuits_fragment).findViewById(R.id.container).performClick();
        Activity tracks = open(next(home.get()));
        AdapterView<?> list = tracks.findViewById(R.id.list_view);
        int row = 0;
        while (!((Track) list.getItemAtPosition(row)).getName().equals("Lakeside Ring")) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, 0);
        Activity circuit = open(next(tracks));
        assertEquals(96, ((ImageView) circuit.findViewById(R.id.small_picture_2)).getDrawable().getIntrinsicWidth());
        circuit.findViewById(R.id.small_picture_1).performClick();
        assertGalleryOpensAtPhoto1Of3(next(circuit));
    }

    private static void assertGalleryOpensAtPhoto1Of3(Intent intent) throws Exception {
        assertEquals(3, intent.getStringArrayExtra(PhotoGalleryActivity.IMAGE_URLS_EXTRA_KEY).length);
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        idle();
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        View page = gallery.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
        assertEquals(96, ((ImageView) page.findViewById(R.id.iv_photo)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void communityTimelineShowsBadgesOfTheCountryAndOpensTheWinnersProfile() throws Exception {
        ArrayList<Market> markets = new ArrayList<>();
        markets.add(new Market("IT", "Italy"));
        LoginDataInterface.getInstance().setAvailableMarkets(markets);
        homeWithFlags();
        home.get().findViewById(R.id.community_fragment).findViewById(R.id.container).performClick();
        Activity community = open(next(home.get()));
        AdapterView<?> timeline = find(community.getWindow().getDecorView(), AdapterView.class);
        assertEquals(2, timeline.getCount()); // first lap and 100 km/h, from this user sharing in IT
        timeline.performItemClick(timeline.getChildAt(0), 0, 0);
        Activity profile = open(next(community));
        assertEquals(GSkillMainActivity.SECTION_PROFILE, profile.getIntent().getIntExtra(GSkillMainActivity.SECTION_EXTRA_TAG, 0));
        assertEquals(2, find(profile.getWindow().getDecorView(), android.widget.GridView.class).getCount());
    }

    @Test
    public void groupDetailsKeepTheBadgesItsMembersWonAndTheMembersSessions() throws Exception {
        GSkillRoutes.join("g1", FIAT);
        Realm realm = Realm.getDefaultInstance();
        UserVinCouple session = DataManager.getDefaultManager().getSession(realm);
        realm.beginTransaction();
        BadgeUtils.createBadgeFromJson(realm, session, "57", true,
                new JSONObject().put("id", "P-1-1").put("name", "First lap"));
        realm.commitTransaction();
        int badges = session.getBadges().size();
        for (int i = 0; i < 2; i++) { // opened twice: the second answer replaces the first
            CompletableFuture<JSONObject> answer = new CompletableFuture<>();
            BackendController.defaultController().retrieveGroupDetails("g1", new BackendControllerListener() {
                public void onRequestExecuted(JSONObject response) {
                    answer.complete(response);
                }

                public void onRequestFailed(String error, boolean isInternetError) {
                    answer.completeExceptionally(new AssertionError(error));
                }
            });
            answer.get(15, TimeUnit.SECONDS);
        }
        Group group = realm.where(Group.class).equalTo("groupID", "g1").findFirst();
        assertEquals(2, group.getBadgeList().size()); // first lap and 100 km/h, each once
        assertEquals(1, group.getMemberList().size());
        assertEquals(badges, DataManager.getDefaultManager().getSession(realm).getBadges().size()); // own session kept
        realm.close();
    }

    @Test
    public void badgeIdsAreCategoryBadgeLevelAndUnknownCategoriesCountAsOther() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        UserVinCouple session = DataManager.getDefaultManager().getSession(realm);
        realm.beginTransaction();
        BadgeUtils.createBadgeFromJson(realm, session, "57", true, new JSONObject().put("id", "X-7-2").put("name", "Night drive"));
        BadgeUtils.createBadgeFromJson(realm, session, "57", true, new JSONObject().put("id", "B7").put("name", "Malformed"));
        realm.commitTransaction();
        Badge badge = realm.where(Badge.class).equalTo("badgeID", "X-7-2").findFirst();
        assertEquals("O", badge.getIdentifierCategory());
        assertEquals("2", badge.getIdentifierLevel());
        assertEquals(null, realm.where(Badge.class).equalTo("badgeID", "B7").findFirst());
        realm.close();
    }

    private Activity openWonBadge() throws Exception {
        homeWithFlags();
        home.get().findViewById(R.id.badges_fragment).findViewById(R.id.container).performClick();
        Activity badges = open(next(home.get()));
        AdapterView<?> grid = find(badges.getWindow().getDecorView(), AdapterView.class);
        assertTrue(grid.getCount() > 0);
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getChildCount() - 1, 0);
        return open(next(badges));
    }

    /** The group page as a member opens it: community tile, timeline of the group, its new-member row. */
    private Activity openGroup() throws Exception {
        GSkillRoutes.join("g1", FIAT);
        homeWithFlags();
        home.get().findViewById(R.id.community_fragment).findViewById(R.id.container).performClick();
        Activity community = open(next(home.get()));
        ((Spinner) community.findViewById(R.id.spinner_category)).setSelection(1);
        idle();
        AdapterView<?> timeline = community.findViewById(R.id.list_view);
        int row = 0;
        while (!((TimelineEvent) timeline.getItemAtPosition(row)).getType().equals("NEWMEMBER")) {
            row++;
        }
        timeline.performItemClick(timeline.getChildAt(row), row, 0);
        return open(next(community));
    }

    /** Home opened after the user has given both consents (a popup asking again is only dismissed). */
    private void homeWithFlags() throws Exception {
        send(new Request().jsonPost(url("setUserFlags"), new JSONObject().put("fiatId", FIAT).put("gps", true).put("community", true)));
        home = Robolectric.buildActivity(GSkillHomeActivity.class).setup();
        idle();
        if (ShadowDialog.getLatestDialog() != null) { // not asked again once accepted (the local database outlives a test)
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        idle();
    }

    private static String url(String path) {
        String base = EndpointManager.getInstance().getUrl("gskills_base_url");
        return (base.endsWith("/") ? base : base + "/") + path + "/sec/1.0.0";
    }

    private static CustomResponse send(Request request) {
        request.setHeaders(new UCHeader("Authorization", "Bearer token-h1"));
        return request.execute();
    }

    private String tileNumber(int tile) {
        return ((TextView) home.get().findViewById(tile).findViewById(R.id.number_label)).getText().toString();
    }

    private static Intent next(Activity from) throws Exception {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        return next;
    }

    private static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(GSkillMainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper while the background requests answer. */
    private static void idle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(40);
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

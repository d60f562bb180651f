/*
 * Tests of the main screen after a login, sharing one server started through
 * AppStart.startStubServer. Every test except the demo-mode one begins with openMainScreen. It
 * first clears observers and flags held by app singletons and signs any earlier session out.
 * signIn then seeds a user and vehicle on the server and fills LoginDataInterface. Next it builds
 * MainActivity, fires the alarm the screen scheduled, runs the RefreshTokenIntentService it
 * starts, and lets responses arrive through settle. The static screen controller lets the rotation
 * tests recreate the last screen. click, rowPosition, texts and shownDialog find menu rows by
 * their Integer tags and dialogs by their visible text.
 */
package com.torlelor.uc;

import com.torlelor.uc.pcf.NuanceCustomFlags;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.refreshAndSetToken.RefreshTokenIntentService;
import com.torlelor.uc.slidingmenu.MenuListLoader;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import stubserver.CoreRoutes;
import stubserver.StubServer;
import stubserver.UiRoutes;

/**
 * The main screen after a login, as the app joins it: MainActivity arms the set-access-token alarm,
 * its service hands the session on and loads the user and vehicles from the stand-in server, and
 * the home screen and the side menu show them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Every test registers this same vehicle under the user it creates.
     */
    static final String VIN = "ZFA31200000765432";
    private static StubServer server;
    /** The last main screen opened, to turn it as the device does. */
    static org.robolectric.android.controller.ActivityController<MainActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.startStubServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs the user in on the server, stores the session as the login does and opens the main screen. */
    static MainActivity openMainScreen(String email, String service, boolean gapFiller) throws Exception {
        // The extras-taking overload gets a fresh Intent with no extras.
        return openMainScreen(email, service, gapFiller, new Intent());
    }

    /** As above, with the extras the login screen hands the main screen. */
    static MainActivity openMainScreen(String email, String service, boolean gapFiller, Intent extras) throws Exception {
        // as after a fresh start: no screen of an earlier test (never destroyed) still listens
        LoginDataInterface.getInstance().deleteObservers();
        // Observers registered by main screens of earlier tests would otherwise react to this
        // test's vehicle loads.
        GetUserVINsHelper.getHelper().deleteObservers();
        com.torlelor.uc.httpLib.ImageDownloaderManager.getManager().deleteObservers();
        com.torlelor.uc.subscriptions.SubscriptionManager.getInstance().clearSubscriptions();
        // and no set-access-token has run yet in this process
        NuanceCustomFlags.getInstance().setSetAccessTokenState(NuanceCustomFlags.SETACCESSTOKEN_NOT_INITIATED);
        // Signing out, then idling, finishes the previous session before the new one is stored.
        com.torlelor.uc.pcf.PcfWrapperService.signOut();
        shadowOf(Looper.getMainLooper()).idle();
        // The session is stored in LoginDataInterface before MainActivity is built, so the screen
        // comes up already signed in.
        signIn(email, service, gapFiller);

        // setClass changes the caller's intent in place and keeps its extras.
        screen = Robolectric.buildActivity(MainActivity.class,
                extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // the set-access-token alarm goes off and starts its service
        ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
        // The PendingIntent of the screen's scheduled alarm is sent by hand, since Robolectric's
        // clock does not fire it here. If no alarm was scheduled, getNextScheduledAlarm gives null
        // and this line throws.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Other started services are taken off the queue and ignored. If the queue runs out first,
        // started is null and the assertion below fails.
        do {
            started = shadowOf(main.getApplication()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(RefreshTokenIntentService.class.getName()));
        assertNotNull("the alarm starts the set-access-token service", started);
        // Robolectric records a started service without running it, so the test builds it and
        // calls startCommand itself, with flags 0 and startId 1.
        Robolectric.buildIntentService(RefreshTokenIntentService.class, started).create().startCommand(0, 1);
        settle();
        return main;
    }

    /** A session of a new user with one vehicle of this service, as the login leaves it. */
    static void signIn(String email, String service, boolean gapFiller) throws Exception {
        CoreRoutes.User user = CoreRoutes.addUser(email, "Secret-pass-7", "Giulia", "Conti");
        // The service and gapFiller arguments set what the server later lists for the vehicle, and
        // the tests check them through the tabs and menu rows.
        UiRoutes.addVehicle(user.fiatId, VIN, service, gapFiller);
        JSONObject grant = new JSONObject(CoreRoutes.signIn(email));
        LoginDataInterface login = LoginDataInterface.getInstance();
        login.setFiatId(user.fiatId);
        login.setUsername(email);
        // The expiry is in epoch seconds: current milliseconds divided by 1000, plus
        // CoreRoutes.EXPIRES_IN.
        login.setDataAndScheduleRefresh(grant.getString("access_token"), grant.getString("refresh_token"),
                grant.getString("encrypted_token"), System.currentTimeMillis() / 1000 + CoreRoutes.EXPIRES_IN);
    }

    /** Runs the main looper while the app's requests to the server come back. */
    static void settle() throws InterruptedException {
        // 40 rounds advance the looper clock by 4 s in total. Each 25 ms real sleep lets responses
        // from the server's threads arrive before the next idle runs their callbacks.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    @Test
    public void afterLoginTheHomeShowsTheVehicleTheServerLists() throws Exception {
        MainActivity main = openMainScreen("giulia.conti@example.com", "TRIAL", true);

        assertTrue(GetUserVINsHelper.requestIsFinished());
        assertEquals(VIN, LoginDataInterface.getInstance().getDefaultVIN());
        assertTrue(main.getCurrentFragment() instanceof com.torlelor.uc.fragments.HomeFragment);
        String home = texts(main.getCurrentFragment().getView());
        assertTrue(home, home.contains("500"));
        // the plate comes with the gap-filler services
        assertTrue(home, home.contains("AB432CD"));
        assertTrue(LoginDataInterface.getInstance().getVIN(VIN).hasGapFiller());

        // the side menu lists the services status (gap filler) and the profile
        ListView menu = main.findViewById(R.id.sliding_menu_listview);
        assertTrue(rowPosition(menu, MenuListLoader.ITEM_SUBTYPE_SERVICES_STATUS) >= 0);
        assertTrue(rowPosition(menu, MenuListLoader.ITEM_SUBTYPE_PROFILE) >= 0);
        // -1 from rowPosition means no row carries the subscriptions tag.
        assertEquals(-1, rowPosition(menu, MenuListLoader.ITEM_SUBTYPE_SUBSCRIPTIONS));
    }

    @Test
    public void eachSideMenuEntryOpensItsPage() throws Exception {
        MainActivity main = openMainScreen("paolo.conti@example.com", "TRIAL", true);
        ListView menu = main.findViewById(R.id.sliding_menu_listview);
        int[][] pages = {{MenuListLoader.ITEM_SUBTYPE_NOTIFICATION, 0}, {MenuListLoader.ITEM_SUBTYPE_INFO_AND_VERSIONING, 0},
                {MenuListLoader.ITEM_SUBTYPE_CONTACT_CUSTOMER_SUPPORT, 0}, {MenuListLoader.ITEM_SUBTYPE_SETTING, 0},
                {MenuListLoader.ITEM_SUBTYPE_SERVICES_STATUS, 0}, {MenuListLoader.ITEM_SUBTYPE_FBCHECKIN, 0}};
        Class<?>[] expected = {com.torlelor.uc.fragments.FragmentNotificationList.class,
                com.torlelor.uc.fragments.FragmentInformationAndVersioning.class,
                com.torlelor.uc.fragments.FragmentContactCustSupport.class,
                com.torlelor.uc.fragments.FragmentSettings.class,
                com.torlelor.uc.fragments.FragmentServicesStatus.class,
                com.torlelor.uc.fragments.FragmentFBCheckin.class};
        // pages and expected are paired by index, so their orders must match. Only column 0 of
        // each pages row is used, as the menu tag.
        for (int i = 0; i < pages.length; i++) {
            click(main, menu, pages[i][0]);
            Fragment shown = main.getCurrentFragment();
            assertEquals(expected[i], shown.getClass());
            assertNotNull(shown.getView());
        }

        // with a gap filler the profile opens as its own screen, the tutorial too
        click(main, menu, MenuListLoader.ITEM_SUBTYPE_PROFILE);
        Activity profile = assertStarts(main, com.torlelor.uc.profilemanagement.activities.ProfileActivity.class);
        // its title stands in the screen's bar
        assertTrue(profile.findViewById(R.id.action_bar_title).isShown());
        // The row is found by its tag value 6, and the assertion below requires it to start
        // NewTutorialActivity.
        click(main, menu, 6);
        Activity tutorial = assertStarts(main, com.torlelor.uc.tutorial.activities.NewTutorialActivity.class);
        // the start button belongs to the last page only
        assertEquals(null, tutorial.findViewById(R.id.btn_start));
        // on the pages that highlight words, the words are in the page's text
        for (int page = 0; page < 4; page++) {
            tutorial.findViewById(R.id.bottom_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        java.util.List<TextView> styled = new java.util.ArrayList<>();
        for (int id : new int[]{R.id.subtitle, R.id.uc_txt, R.id.uc_txt2}) {
            styled.addAll(textsWithId(tutorial.getWindow().getDecorView(), id));
        }
        assertTrue(styled.size() >= 3);
        for (TextView text : styled) {
            // The cast requires each text to be a Spanned. Each must carry exactly one
            // ForegroundColorSpan.
            assertEquals(text.getText().toString(), 1, ((android.text.Spanned) text.getText())
                    .getSpans(0, text.length(), android.text.style.ForegroundColorSpan.class).length);
        }
        // A fifth press reaches the last page, where btn_start exists, and pressing that button
        // finishes the tutorial.
        tutorial.findViewById(R.id.bottom_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tutorial.findViewById(R.id.btn_start).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void theNicknameEditedOnTheHomeIsStoredOnTheServer() throws Exception {
        MainActivity main = openMainScreen("marta.conti@example.com", "TRIAL", false);
        View home = main.getCurrentFragment().getView();
        // the edit box and its button show only while editing
        assertTrue(!home.findViewById(R.id.txt_car_nickname_edit).isShown() && !home.findViewById(R.id.txt_car_nickname_edit_done).isShown());
        // Tapping the car info switches the home into editing, which shows the edit box and its
        // done button.
        home.findViewById(R.id.car_info_wrapper).performClick();
        settle();
        assertTrue(home.findViewById(R.id.txt_car_nickname_edit).isShown() && home.findViewById(R.id.txt_car_nickname_edit_done).isShown());
        ((TextView) home.findViewById(R.id.txt_car_nickname_edit)).setText("Blue city car");
        home.findViewById(R.id.txt_car_nickname_edit_done).performClick();
        settle();
        assertTrue(!home.findViewById(R.id.txt_car_nickname_edit_done).isShown());

        String fiatId = CoreRoutes.USERS.get("marta.conti@example.com").fiatId;
        // The nickname must reach both the server's vehicle record and the locally held vehicle.
        assertEquals("Blue city car", UiRoutes.vehicle(fiatId, VIN).get("vehicleName").getAsString());
        assertEquals("Blue city car", LoginDataInterface.getInstance().getVIN(VIN).nickName);
    }

    @Test
    public void theServicesTabShowsTheCellsTheCatalogueAllows() throws Exception {
        MainActivity main = openMainScreen("luca.conti@example.com", "TRIAL", true);
        main.getCurrentFragment().getView().findViewById(R.id.tab_services).performClick();
        settle();

        View services = main.findViewById(R.id.eco_drive_container).getRootView();
        // eco:Drive and GSkills are in the plan, my:Journey comes with the gap filler; TomTom is not there
        assertEquals(View.VISIBLE, services.findViewById(R.id.eco_drive_container).getVisibility());
        assertEquals(View.VISIBLE, services.findViewById(R.id.gskill_container).getVisibility());
        assertEquals(View.VISIBLE, services.findViewById(R.id.my_journey_container).getVisibility());
        assertEquals(View.GONE, services.findViewById(R.id.tomtom_container).getVisibility());

        // each cell is as high as its content, and the page scrolls down to the last one
        main.findViewById(R.id.button_fca_services).performClick();
        settle();
        View gskill = main.findViewById(R.id.gskill_container);
        // 120 dp is converted to pixels and rounded: at density 2.0 a cell is 240 px high.
        int cell = Math.round(120 * main.getResources().getDisplayMetrics().density);
        assertEquals(cell, main.findViewById(R.id.eco_drive_container).getHeight());
        assertEquals(cell, gskill.getHeight());
        // The ScrollView is the grid cell's grandparent, so a layout change there breaks this
        // cast.
        android.widget.ScrollView page = (android.widget.ScrollView) gskill.getParent().getParent();
        page.scrollTo(0, gskill.getBottom());
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(gskill.getGlobalVisibleRect(shown));
        // A visible height equal to the full cell shows the last cell is not cut off after
        // scrolling to its bottom.
        assertEquals(cell, shown.height());
    }

    @Test
    public void withoutAPhotoTheGarageShowsTheModelPictureTheServerSends() throws Exception {
        MainActivity main = openMainScreen("teo.conti@example.com", "TRIAL", false);

        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) main.findViewById(R.id.my_car_picture_img)).getDrawable();
        // While fading in, the image is a TransitionDrawable, and layer 1 is the picture it fades
        // to.
        if (shown instanceof android.graphics.drawable.TransitionDrawable) {
            shown = ((android.graphics.drawable.TransitionDrawable) shown).getDrawable(1);
        }
        assertTrue(String.valueOf(shown), shown instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void aGarageLeftForTheServicesTabStopsListeningForVehicles() throws Exception {
        MainActivity main = openMainScreen("ivo.conti@example.com", "TRIAL", false);
        Fragment garage = null;
        // If several FragmentMyGarage children exist, the last one listed is kept.
        for (Fragment child : main.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (child instanceof com.torlelor.uc.fragments.FragmentMyGarage) {
                garage = child;
            }
        }
        assertNotNull(garage);

        main.getCurrentFragment().getView().findViewById(R.id.tab_services).performClick();
        settle();

        // its view is gone: the vehicle list no longer counts it among its observers
        assertEquals(null, garage.getView());
        int observers = GetUserVINsHelper.getHelper().countObservers();
        // Removing the garage leaves the count unchanged only if it had already stopped observing.
        // The cast fails if the fragment is not an Observer.
        GetUserVINsHelper.getHelper().deleteObserver((java.util.Observer) garage);
        assertEquals(observers, GetUserVINsHelper.getHelper().countObservers());
    }

    @Test
    public void withoutAnActiveServiceTheServicesTabStaysClosed() throws Exception {
        // "NONE" seeds the vehicle without an active service, yet it still becomes the default
        // vehicle.
        MainActivity main = openMainScreen("sara.conti@example.com", "NONE", false);
        View home = main.getCurrentFragment().getView();

        assertEquals(VIN, LoginDataInterface.getInstance().getDefaultVIN());
        assertTrue(!home.findViewById(R.id.tab_services).isEnabled());
        // no subscriptions or services status page in the menu either
        ListView menu = main.findViewById(R.id.sliding_menu_listview);
        assertTrue(!menu.getAdapter().isEnabled(rowPosition(menu, MenuListLoader.ITEM_SUBTYPE_SUBSCRIPTIONS)));
    }

    @Test
    public void theSubscriptionsPageListsThePlanAndWarnsBeforeItEnds() throws Exception {
        MainActivity main = openMainScreen("dario.conti@example.com", "TRIAL", false);
        String fiatId = CoreRoutes.USERS.get("dario.conti@example.com").fiatId;
        // The flag is added to the server record after the home has loaded, so it reaches the app
        // when the subscriptions page loads it.
        UiRoutes.vehicle(fiatId, VIN).addProperty("expiresInDays", 5);

        click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_SUBSCRIPTIONS);

        assertEquals(com.torlelor.uc.fragments.FragmentSubscriptions.class, main.getCurrentFragment().getClass());
        View page = main.getCurrentFragment().getView();
        ListView list = page.findViewById(R.id.subscriptions_listview);
        // The page lists three subscriptions for a TRIAL vehicle.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.top_layer_subscription_expiring).getVisibility());
        // the banner's close button goes with it
        page.findViewById(R.id.top_layer_subscription_expiring_x_button).performClick();
        assertTrue(!page.findViewById(R.id.top_layer_subscription_expiring_x_button).isShown());
    }

    @Test
    public void aPhotoTakenInTheGarageIsUploaded() throws Exception {
        MainActivity main = openMainScreen("irene.conti@example.com", "TRIAL", false);
        String fiatId = CoreRoutes.USERS.get("irene.conti@example.com").fiatId;
        main.findViewById(R.id.take_picture_btn).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        // the camera screen stores the cropped shot where the garage reads it, then answers OK
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        // A 400 x 300 solid bitmap stands for the cropped shot. It is stored at the default
        // vehicle image path, where the garage reads it.
        shot.eraseColor(android.graphics.Color.BLUE);
        assertTrue(com.torlelor.uc.camera.PhotoProcessorTask.storePhoto(shot,
                com.torlelor.uc.camera.PhotoProcessorTask.getDefaultVINImagePath(), null));
        // receiveResult delivers RESULT_OK for the camera intent, as if the camera screen had
        // returned.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        settle();

        assertTrue(UiRoutes.vehicle(fiatId, VIN).get("vehiclePhoto").getAsString().length() > 0);
    }

    @Test
    public void afterAFreshLoginRememberMeKeepsTheSession() throws Exception {
        // Clearing the stored user first means the count of 1 checked below comes from this login
        // only.
        com.torlelor.common.ucSecureStore.CipherDBHandler.getInstance().deleteUser();
        MainActivity main = openMainScreen("fabio.conti@example.com", "TRIAL", false,
                new Intent().putExtra(MainActivityBase.shouldshowRememberMePopUpKey, true));

        android.app.AlertDialog ask = null;
        boolean askedForBackgroundLocation = false;
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown instanceof android.app.AlertDialog && shown.isShowing()
                    && texts(shown.getWindow().getDecorView()).contains(main.getString(R.string.HMI_TXT_1310))) {
                ask = (android.app.AlertDialog) shown;
            }
            // the vehicle has UC Live: the background-location question comes up as well
            askedForBackgroundLocation |= shown instanceof com.torlelor.common.ui.BackgroundPermissionDialog;
        }
        assertTrue(askedForBackgroundLocation);
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        com.torlelor.common.ucSecureStore.CipherDBHandler db = com.torlelor.common.ucSecureStore.CipherDBHandler.getInstance();
        // Confirming stores exactly one user, with this account's fiatId and the session's current
        // access token.
        assertEquals(1, db.getUserDataCount());
        assertEquals(CoreRoutes.USERS.get("fabio.conti@example.com").fiatId, db.getFiatID());
        assertEquals(LoginDataInterface.getInstance().getAccessToken(), db.getAccessToken());
        // the side menu opens once for a new account
        assertTrue(main.getMenuCreator().getMenu().isMenuShowing());
    }

    @Test
    public void theAccountLinkingTabShowsThePartnerAccounts() throws Exception {
        MainActivity main = openMainScreen("ivo.conti@example.com", "TRIAL", false);
        main.getCurrentFragment().getView().findViewById(R.id.tab_account_linking).performClick();
        settle();

        ViewGroup rows = main.findViewById(R.id.account_linking_list);
        assertTrue(rows.isShown());
        // Four partner rows are expected, with the first one not yet linked.
        assertEquals(4, rows.getChildCount());
        String page = texts(rows);
        assertTrue(page, page.contains("Facebook") && page.contains(main.getString(R.string.account_linking_not_linked)));
        // linking opens the partner's page for this user
        rows.getChildAt(0).findViewById(R.id.account_linking_action).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The opened address must carry the user's fiatId as its username parameter.
        assertTrue(browser.getDataString(), browser.getDataString().contains("accountLinkingFacebook?username="
                + CoreRoutes.USERS.get("ivo.conti@example.com").fiatId));
    }

    @Test
    public void aSubscriptionOpensWithItsProducts() throws Exception {
        MainActivity main = openMainScreen("nora.conti@example.com", "TRIAL", false);
        click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_SUBSCRIPTIONS);
        ListView list = main.getCurrentFragment().getView().findViewById(R.id.subscriptions_listview);
        // getView with a null convertView inflates a new row, which the click and assertions below
        // act on directly.
        View row = list.getAdapter().getView(0, null, list);

        row.performClick();
        settle();

        String details = ((TextView) row.findViewById(R.id.subscription_details_txt)).getText().toString();
        // Each product of the plan gives one line starting with "- ", so a plan with one product
        // yields exactly one line.
        assertEquals("- eco:Drive\n", details);
        assertEquals(main.getString(R.string.ST_02_01), ((TextView) row.findViewById(R.id.subscription_details_title)).getText().toString());
    }

    @Test
    public void aRecycledSubscriptionRowComesClosed() throws Exception {
        MainActivity main = openMainScreen("rita.conti@example.com", "TRIAL", false);
        click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_SUBSCRIPTIONS);
        ListView list = main.getCurrentFragment().getView().findViewById(R.id.subscriptions_listview);
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        settle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.subscription_details_container).getVisibility());

        // scrolled away, the row is bound to the next subscription
        list.getAdapter().getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.subscription_details_container).getVisibility());
    }

    @Test
    public void aServiceGroupOpensWithItsServices() throws Exception {
        MainActivity main = openMainScreen("ada.conti@example.com", "TRIAL", true);
        click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_SERVICES_STATUS);
        ListView list = main.getCurrentFragment().getView().findViewById(R.id.subscriptions_listview);

        list.getAdapter().getView(0, null, list).performClick();

        // A second, newly inflated view for row 0 is also open, so the open state lives in the
        // adapter and not only in the clicked view.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.subscription_details_container).getVisibility());
        String details = texts(row.findViewById(R.id.subscription_details_container));
        assertTrue(details, details.contains("Geofence alert"));
    }

    @Test
    public void inDemoModeTheServicesStatusListsTheDemoPackage() throws Exception {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // The finally block turns demo mode back off, because the flag lives in a singleton shared
        // by all tests.
        LoginDataInterface.getInstance().demoModeOn = true;
        try {
            com.torlelor.uc.fragments.FragmentServicesStatus status = new com.torlelor.uc.fragments.FragmentServicesStatus();
            // commitNow adds the fragment synchronously, so its view exists once the looper has
            // idled.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, status).commitNow();
            shadowOf(Looper.getMainLooper()).idle();

            ListView list = status.getView().findViewById(R.id.subscriptions_listview);
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertTrue(texts(row), texts(row).contains("UCONNECT PACKAGE"));
            // it opens like any other row
            row.performClick();
            row = list.getAdapter().getView(0, row, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.subscription_details_container).getVisibility());
        } finally {
            LoginDataInterface.getInstance().demoModeOn = false;
        }
    }

    @Test
    public void theOverlayPromptOpensTheSystemPage() throws Exception {
        MainActivity main = openMainScreen("tina.conti@example.com", "TRIAL", false,
                new Intent().putExtra("SHOW_POPUP", true));

        shownDialog(main.getString(R.string.Andr_popup1_02)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());
        // The settings intent must target this app's own package URI.
        assertEquals("package:com.torlelor.uc", next.getDataString());
    }

    @Test
    public void theTelepassOfferIsAnsweredOnce() throws Exception {
        MainActivity main = openMainScreen("rino.conti@example.com", "TRIAL", false);
        UiRoutes.vehicle(CoreRoutes.USERS.get("rino.conti@example.com").fiatId, VIN).addProperty("telepassOffer", true);
        // Reloading the user and vehicles carries the offer flag, which brings up the offer
        // dialog.
        GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(true);
        settle();

        shownDialog(main.getString(R.string.TLP_DR_11_02)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // answered: the next load carries no offer and nothing is asked again
        org.robolectric.shadows.ShadowDialog.reset();
        GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(true);
        settle();
        // After the answer, no subscription with that id is left in the vehicle's catalogue.
        assertEquals(0, com.torlelor.common.util.SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(VIN)
                .getSubscriptions().where().contains("id", "20007000").count());
        assertEquals(0, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aTurnedMainScreenAsksOnlyOnce() throws Exception {
        openMainScreen("elio.conti@example.com", "TRIAL", false);
        // turning the device makes a new main screen; the old one is destroyed
        screen.recreate();
        settle();
        UiRoutes.vehicle(CoreRoutes.USERS.get("elio.conti@example.com").fiatId, VIN).addProperty("telepassOffer", true);
        GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(true);
        settle();

        String offer = screen.get().getString(R.string.TLP_DR_11_02);
        // Exactly one showing offer dialog means the destroyed screen did not also react to the
        // vehicle load.
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains(offer)).count());
    }

    @Test
    public void aTurnedMainScreenLeavesNoMenuListening() throws Exception {
        openMainScreen("dario.conti@example.com", "TRIAL", false);
        // The counts are taken before the turn, so equal counts afterwards mean the old screen's
        // menu removed its observers as the new one added its own.
        int session = LoginDataInterface.getInstance().countObservers();
        int catalogue = com.torlelor.common.util.SubscriptionCatalogueManager.getInstance().countObservers();
        int inbox = com.torlelor.uc.notification.NotificationManager.defaultManager().countObservers();
        // the old screen's menu is gone with it; the new one rebuilds its menu as the vehicles load
        screen.recreate();
        settle();
        GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(true);
        settle();

        assertEquals(session, LoginDataInterface.getInstance().countObservers());
        assertEquals(catalogue, com.torlelor.common.util.SubscriptionCatalogueManager.getInstance().countObservers());
        assertEquals(inbox, com.torlelor.uc.notification.NotificationManager.defaultManager().countObservers());
    }

    /** The alert on screen whose texts hold the given one. */
    static android.app.AlertDialog shownDialog(String text) {
        // The first showing AlertDialog whose visible texts contain the text is returned.
        // Otherwise an AssertionError naming the text fails the test.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown instanceof android.app.AlertDialog && shown.isShowing()
                    && texts(shown.getWindow().getDecorView()).contains(text)) {
                return (android.app.AlertDialog) shown;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    private static Activity assertStarts(Activity from, Class<? extends Activity> type) {
        // This takes the intent off the queue. The activity is then built and set up by hand,
        // because Robolectric only records a start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getWindow().getDecorView().isShown());
        return page;
    }

    /** The text views with this id under the view. */
    private static java.util.List<TextView> textsWithId(View view, int id) {
        java.util.List<TextView> found = new java.util.ArrayList<>();
        // Unlike texts, this search ignores visibility, so views on hidden pages are found too.
        if (view.getId() == id && view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(textsWithId(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Opens the side menu and taps the entry with the given id; the page opens as the menu closes. */
    static void click(MainActivity main, ListView menu, int id) throws InterruptedException {
        // The menu is opened first, as a user would. Then the row is inflated fresh and clicked
        // with its position also used as the row id.
        main.getMenuCreator().getMenu().showMenu();
        int position = rowPosition(menu, id);
        assertTrue("menu entry " + id, position >= 0);
        View row = menu.getAdapter().getView(position, null, menu);
        menu.performItemClick(row, position, position);
        // Settling lets the menu close and the page open before the caller checks the current
        // fragment.
        settle();
    }

    static int rowPosition(ListView menu, int id) {
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated again just to read its tag. A tag that is not an Integer never
            // matches.
            if (Integer.valueOf(id).equals(adapter.getView(i, null, menu).getTag())) {
                return i;
            }
        }
        return -1;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only the TextView's own visibility is checked. Children of a hidden group are still
        // visited, so their text counts, and empty texts still add a newline.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}

/*
 * Drives the head-unit link through PcfWrapperService's static calls, with HeadUnitLink playing
 * the head unit. One stub server serves the whole class. Each test seeds a session with a user, a
 * token and a default VIN that matches the head unit's name suffix, plus a bare host activity. The
 * manager is destroyed after every test. linkUp holds the required order: sign in, wait until
 * signed in, start the link, connect the peer, then wait for the connection. The tests then send
 * property requests as a Hashtable, wait until the call is answered, and read its response or
 * error code.
 */
package com.torlelor.uc.pcf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.telmevo.pcf.core.global.ConstCode;
import com.telmevo.pcf.pal.android.HeadUnitLink;
import com.torlelor.uc.LockScreenActivity;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The head-unit link: sign-in, link up, the head unit's property requests, lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PcfLinkTest {

    /**
     * The part after the underscore matches the VIN that session sets as default.
     */
    private static final String HEAD_UNIT = "Uconnect_ZFA31200000123456";
    /**
     * The server is static because it is started once for the class and stopped after all tests.
     */
    private static StubServer server;
    private Activity host;

    @BeforeClass
    public static void startServer() throws Exception {
        // This class builds the server directly on StubServer.PORT instead of going through
        // AppStart.
        server = new StubServer().start(StubServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void session() {
        LoginDataInterface login = LoginDataInterface.getInstance();
        login.setFiatId("driver-7");
        login.setAccessToken("token-7");
        // the lock screen belongs to a connected car: a default VIN with the head unit's name
        login.addVin(new com.torlelor.common.ucSecureStore.VINObject("ZFA31200000123456"));
        // The lock screen is checked against this default VIN.
        login.setDefaultVIN("ZFA31200000123456");
        // Started intents, such as the lock screen's, are read through this activity's shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void dropManager() {
        // Tearing the manager down keeps link and sign-in state from carrying over into the next
        // test.
        PcfWrapperService.destroyPCF();
    }

    @Test
    public void lockScreenShowsWhileTheLinkIsUpAndClosesWhenItDrops() throws Exception {
        linkUp();

        // The head unit asks for lock_superapp with value 1; the answer echoes 1 and the lock
        // screen is started.
        HeadUnitLink.PropertiesCall call = HeadUnitLink.get().requestProperties(table("lock_superapp", "1"));
        waitFor(call::isAnswered);
        assertEquals("1", call.getResponse().get("lock_superapp"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric only records the started intent, so the test builds the lock screen from it.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        assertFalse(lock.isFinishing());
        assertTrue(LoginDataInterface.getInstance().isLockSuperapp());
        // no My Assistant service on this car: no emergency contacts
        assertEquals(android.view.View.GONE, lock.findViewById(com.torlelor.uc.R.id.lock_screen_emergency_contact_layout).getVisibility());

        // Dropping the link must finish the lock screen and clear the lock flag in the session.
        HeadUnitLink.get().disconnect();
        waitFor(lock::isFinishing);
        assertFalse(LoginDataInterface.getInstance().isLockSuperapp());
    }

    @Test
    public void lockScreenOffersTheEmergencyContactsForACarWithMyAssistant() throws Exception {
        // The emergency sheet depends on both the gap-filler flag and a My Assistant subscription,
        // set up below.
        LoginDataInterface.getInstance().getDefaultVINObject().setHasGapFiller(true);
        org.json.JSONObject catalogue = new org.json.JSONObject().put("VIN", "ZFA31200000123456").put("FiatID", "driver-7")
                .put("UserType", "1").put("Subscription", new org.json.JSONArray().put(new org.json.JSONObject()
                        .put("Subscription_Id", "20001001").put("Subscription_Name", "My Assistant")
                        .put("Subscription_status", "1").put("PurchaseType", "3")));
        // CatalogueFromJSON writes to Realm, so it runs inside a write transaction that is
        // committed and closed before the link starts.
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        realm.beginTransaction();
        com.torlelor.common.ucSecureStore.SubscriptionCatalogue.CatalogueFromJSON(catalogue);
        realm.commitTransaction();
        realm.close();
        linkUp();
        HeadUnitLink.PropertiesCall call = HeadUnitLink.get().requestProperties(table("lock_superapp", "1"));
        waitFor(call::isAnswered);

        Intent started = shadowOf(host).getNextStartedActivity();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        // Window focus is given by hand before the sheet's state is checked.
        lock.onWindowFocusChanged(true);

        android.view.View sheet = lock.findViewById(com.torlelor.uc.R.id.lock_screen_emergency_contact_layout);
        assertEquals(android.view.View.VISIBLE, sheet.getVisibility());
        // The sheet is visible and starts collapsed.
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED,
                com.google.android.material.bottomsheet.BottomSheetBehavior.from(sheet).getState());
    }

    @Test
    public void propertyRequestIsAnsweredWithTheSessionAndPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The location permission is granted before the fix is simulated, so the answer can
        // include the position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.07);
        fix.setLongitude(7.68);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        // The fix is at 45.07, 7.68 with 8 m accuracy, time-stamped now.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        linkUp();

        // An empty value in the request means the property is only being asked for, and the answer
        // fills it in.
        HeadUnitLink.PropertiesCall call = HeadUnitLink.get().requestProperties(table("user_name", "", "gps", ""));
        waitFor(call::isAnswered);

        assertEquals("driver-7", call.getResponse().get("user_name"));
        assertEquals("45.07@7.68", call.getResponse().get("gps"));
    }

    @Test
    public void marketAndNetworkAreTheSessionsAndThePhones() throws Exception {
        // The market comes from the session.
        LoginDataInterface.getInstance().setMarketUC("IT");
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to connected Wi-Fi, and the code asserted for it is "5".
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        linkUp();

        HeadUnitLink.PropertiesCall call = HeadUnitLink.get().requestProperties(table("market", "", "network_type", ""));
        waitFor(call::isAnswered);

        assertEquals("IT", call.getResponse().get("market"));
        assertEquals("5", call.getResponse().get("network_type"));
    }

    @Test
    public void unknownPropertyIsAnsweredWithAnError() throws Exception {
        linkUp();

        // fuel_level is not a property this side answers.
        HeadUnitLink.PropertiesCall call = HeadUnitLink.get().requestProperties(table("fuel_level", ""));
        waitFor(call::isAnswered);

        // An unknown property gets no response map, only error code 996.
        assertNull(call.getResponse());
        assertEquals(996, call.getErrorCode());
    }

    @Test
    public void linkDoesNotStartWithoutSignIn() throws Exception {
        // Signing out and then clearing the token makes the next sign-in fail with SIGNIN_FAILED.
        PcfWrapperService.signOut();
        LoginDataInterface.getInstance().setAccessToken("");
        PcfWrapperService.signIn();
        waitFor(() -> PcfWrapperService.getUserStatus() == ConstCode.UserCode.SIGNIN_FAILED);

        // Here startLink's result is not asserted. After connect and one idle, the status must be
        // START_FAILED and the link must not be connected.
        PcfWrapperService.startLink();
        HeadUnitLink.get().connect(HEAD_UNIT, "00:11:22:33:44:55");
        idle();

        assertEquals(ConstCode.PcfLinkCode.START_FAILED, PcfWrapperService.getPcfLinkStatus());
        assertFalse(PcfWrapperService.isPcfLinkConnected());
    }

    /**
     * The order matters: startLink is asserted true only after the sign-in has completed.
     */
    private void linkUp() throws Exception {
        PcfWrapperService.signIn();
        waitFor(PcfWrapperService::isUserSignedIn);
        assertTrue(PcfWrapperService.startLink());
        HeadUnitLink.get().connect(HEAD_UNIT, "00:11:22:33:44:55");
        waitFor(PcfWrapperService::isPcfLinkConnected);
        // The connected peer is reported by the name given to connect.
        assertEquals(HEAD_UNIT, PcfWrapperService.getConnectedPeerName());
    }

    /**
     * This takes key/value pairs; for example, ("user_name", "", "gps", "") gives two keys with
     * empty values. An odd number of arguments throws at kv[i + 1], and a null key or value makes
     * Hashtable throw.
     */
    private static Hashtable<String, String> table(String... kv) {
        Hashtable<String, String> t = new Hashtable<>();
        for (int i = 0; i < kv.length; i += 2) {
            t.put(kv[i], kv[i + 1]);
        }
        return t;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The condition has ten seconds to come true, with the main looper idled between checks; the
     * idle after success runs any work posted by the last step.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            idle();
            Thread.sleep(10);
        }
        idle();
    }
}

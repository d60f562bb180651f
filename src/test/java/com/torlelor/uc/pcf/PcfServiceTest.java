/*
 * Covers PcfWrapperService as a bound service and the sign-in events its manager reports, against
 * a stub server started once for the class with one registered user. Each test first creates a
 * session through TokenRefreshTest.signIn, remembered or not. It then calls PcfWrapperService's
 * static sign-in and link methods and polls their status with waitFor, and destroyPCF runs after
 * each test. Refused tokens are produced by posting the user id and token to the stub's revoke
 * route. An unreachable backend is produced by stopping the server.
 */
package com.torlelor.uc.pcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.telmevo.pcf.core.global.ConstCode;
import com.telmevo.pcf.pal.android.HeadUnitLink;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.uc.SplashScreenActivity;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.refreshAndSetToken.TokenRefreshTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.CoreRoutes;
import stubserver.StubServer;

/** The head-unit service as the splash binds it, and the events its manager sends back. */
@RunWith(RobolectricTestRunner.class)
public class PcfServiceTest {

    /**
     * This is the name the head unit connects with.
     */
    private static final String HEAD_UNIT = "Uconnect_ZFA31200000123456";
    /**
     * The server is static and reassigned by the retry test, so stopServer stops whichever
     * instance is running last.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = com.torlelor.uc.AppStart.startStubServer();
        // Every session in this class signs in as this user.
        CoreRoutes.addUser("luigi.sala@example.com", "Secret-pass-6", "Luigi", "Sala");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void dropManager() {
        // Destroying the manager after each test keeps its sign-in and link state from reaching
        // the next test.
        PcfWrapperService.destroyPCF();
    }

    /**
     * The remembered flag decides whether a refused token is refreshed or the user is logged out,
     * as the last two tests show.
     */
    private static JSONObject session(boolean remembered) throws Exception {
        return TokenRefreshTest.signIn("luigi.sala@example.com", remembered);
    }

    @Test
    public void splashBindsTheServiceWhichIsForegroundWhileTheCarIsLinked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        session(true);
        // the system's part of binding: it creates the service and hands its binder to the caller
        PcfWrapperService service = Robolectric.setupService(PcfWrapperService.class);
        // Registering this binder for the component makes the splash's bindService receive this
        // exact object, which assertSame checks later.
        IBinder binder = service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PcfWrapperService.class), binder);
        // The permissions and the battery-optimization exemption are set before the splash is
        // built, so they are in place when it runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The service's static binder instance is set once the splash's binding has gone through.
        waitFor(() -> PcfWrapperService.getPcfBinderInstance() != null);
        assertSame(binder, PcfWrapperService.getPcfBinderInstance());

        // services active: signing in starts the link, which listens for the car
        PcfStartLinkManager.getInsance().servicesActivatedEvent();
        PcfWrapperService.signIn();
        // After sign-in the link waits in LISTENING until the head unit connects.
        waitFor(() -> PcfWrapperService.getPcfLinkStatus() == ConstCode.PcfLinkCode.LISTENING);

        HeadUnitLink.get().connect(HEAD_UNIT, "00:11:22:33:44:55");
        waitFor(PcfWrapperService::isPcfLinkConnected);
        ShadowService shadow = shadowOf(service);
        // While the car is linked, the service runs in the foreground with a notification.
        assertNotNull(shadow.getLastForegroundNotification());
        assertFalse(shadow.isForegroundStopped());

        HeadUnitLink.get().disconnect();
        // When the link drops, the service leaves the foreground.
        waitFor(shadow::isForegroundStopped);
    }

    @Test
    public void signOutAndSignInSignsBackInAfterAPause() throws Exception {
        session(true);
        PcfWrapperService.signIn();
        waitFor(PcfWrapperService::isUserSignedIn);

        // The status is SIGNOUT right after the call, before any wait; the sign-in back comes
        // later on its own.
        PcfWrapperService.signOutAndSignIn("test");
        assertEquals(ConstCode.UserCode.SIGNOUT, PcfWrapperService.getUserStatus());
        waitFor(PcfWrapperService::isUserSignedIn);
    }

    @Test
    public void signOutAndSignInBeforeTheFirstSignInLeavesTheManagerUsable() throws Exception {
        session(true);
        // The binder is used directly to load the manager, without a splash.
        IPcf.Stub binder = (IPcf.Stub) Robolectric.setupService(PcfWrapperService.class).onBind(null);
        assertTrue(binder.loadPcfManager());

        PcfWrapperService.signOutAndSignIn("test");
        // no one was signed in, so no sign-out event comes to clear the request
        PcfWrapperService.performingSignOutAndSignIn = false;
        // With the flag cleared, a plain sign-in must still succeed.
        PcfWrapperService.signIn();
        waitFor(PcfWrapperService::isUserSignedIn);
    }

    @Test
    public void signInThatCannotReachTheServerIsTriedAgain() throws Exception {
        session(true);
        // With the server down, the sign-in can only fail.
        server.stop();
        try {
            PcfWrapperService.signIn();
            waitFor(() -> PcfWrapperService.getUserStatus() == ConstCode.UserCode.SIGNIN_FAILED);
        } finally {
            // The server is restarted even if the wait fails, so later tests and stopServer have a
            // running server.
            server = com.torlelor.uc.AppStart.startStubServer();
        }
        // No second signIn call is made: the manager's own retry must reach the restarted server.
        waitFor(PcfWrapperService::isUserSignedIn);
    }

    @Test
    public void refusedHeadUnitSignInRefreshesARememberedSession() throws Exception {
        JSONObject grant = session(true);
        // Revoking the token makes the head unit's sign-in refuse it.
        revoke(grant.getString("fiat_id"), grant.getString("access_token"));

        PcfWrapperService.signIn();

        // The session counts as refreshed once its access token differs from the one first
        // granted.
        waitFor(() -> !grant.optString("access_token").equals(LoginDataInterface.getInstance().getAccessToken()));
        assertNotEquals("", LoginDataInterface.getInstance().getAccessToken());
        // The refresh keeps exactly one stored user.
        assertEquals(1, CipherDBHandler.getInstance().getUserDataCount());
    }

    @Test
    public void refusedHeadUnitSignInWithoutARememberedSessionLogsOut() throws Exception {
        JSONObject grant = session(false);
        // Deleting the stored user leaves no remembered session to refresh from.
        CipherDBHandler.getInstance().deleteUser();
        revoke(grant.getString("fiat_id"), grant.getString("access_token"));

        PcfWrapperService.signIn();

        // Logging out empties both the token and the user id.
        waitFor(() -> LoginDataInterface.getInstance().getAccessToken().isEmpty());
        assertEquals("", LoginDataInterface.getInstance().getFiatId());
    }

    /** The backend withdraws the token (as when it expires): the head unit's sign-in refuses it. */
    private static void revoke(String user, String token) throws Exception {
        // The body is form-encoded, with the token sent as userPassword.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT + "/pcf/revoke").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userLoginId=" + user + "&userPassword=" + token).getBytes(StandardCharsets.UTF_8));
        }
        // Anything other than 200 means the revoke did not take effect, so the test stops here.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * This works as in the link tests: up to ten seconds of polling with the main looper idled
     * between checks, and one final idle.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

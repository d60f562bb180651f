/*
 * Covers session upkeep. An immediate set-access-token alarm must start RefreshTokenIntentService,
 * which hands the session to the server. A refresh must replace the access token. A spent refresh
 * token, or a refresh with no remembered user, must log the app out. signIn() takes a grant from
 * CoreRoutes, stores it in the LoginDataInterface singleton through setDataAndScheduleRefresh and,
 * when remembered, saves it to the local database through LoginHelper. refresh() and waitFor()
 * turn asynchronous callbacks and database changes into blocking checks by pumping the main
 * looper.
 */
package com.torlelor.uc.refreshAndSetToken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torlelor.common.refreshtokenmanagement.interfaces.RefreshTokenListener;
import com.torlelor.common.refreshtokenmanagement.enums.ResponseStatus;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.pcf.NuanceCustomFlags;
import com.torlelor.uc.refreshtokenmanagement.RefreshTokenManager;
import com.torlelor.uc.utils.Functions;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.CoreRoutes;
import stubserver.StubServer;

/** The session's upkeep: the set-access-token alarm and the refresh-token grant. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = com.torlelor.uc.AppStart.startStubServer();
        CoreRoutes.addUser("elena.fabbri@example.com", "Secret-pass-5", "Elena", "Fabbri");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs in on the server and keeps the session; a remembered one also in the local database. */
    public static JSONObject signIn(String email, boolean remembered) throws Exception {
        JSONObject grant = new JSONObject(CoreRoutes.signIn(email));
        LoginDataInterface session = LoginDataInterface.getInstance();
        session.setFiatId(grant.getString("fiat_id"));
        session.setUsername(email);
        // The expiry date comes from Functions.getExpirationDate applied to the server's
        // CoreRoutes.EXPIRES_IN, so the app and the server use the same lifetime.
        session.setDataAndScheduleRefresh(grant.getString("access_token"), grant.getString("refresh_token"),
                grant.getString("encrypted_token"), Functions.getExpirationDate(CoreRoutes.EXPIRES_IN));
        // Only a remembered sign-in writes a row to the local database. Logout is later detected
        // by that row's count dropping to zero.
        if (remembered) {
            com.torlelor.uc.authentication.LoginHelper.saveLoginDataIntoDbHandler();
        }
        return grant;
    }

    private static JSONObject signIn() throws Exception {
        return signIn("elena.fabbri@example.com", true);
    }

    @Test
    public void setAccessTokenAlarmHandsTheSessionToTheHeadUnitSide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject grant = signIn();

        // Scheduling only creates an alarm in Robolectric's AlarmManager shadow. The test fires
        // the alarm's PendingIntent itself and then idles the looper so the resulting service
        // start is recorded.
        RefreshTokenIntentService.scheduleImmediateSetAccessToken("test");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("set-access-token alarm", alarm);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records a started service without running it. The recorded intent is
        // therefore checked for the service class, then handled directly by a service built from
        // that intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RefreshTokenIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RefreshTokenIntentService.class, started).create().get().onHandleIntent(started);

        // After the intent is handled, the server must hold this user's access token, and the
        // app's set-access-token state must read completed.
        assertEquals(grant.getString("access_token"), CoreRoutes.HEAD_UNIT_SESSIONS.get(grant.getString("fiat_id")));
        assertEquals(NuanceCustomFlags.SETACCESSTOKEN_COMPLETED, NuanceCustomFlags.getInstance().getSetAccessTokenState());
    }

    @Test
    public void refreshTokenGivesANewSessionOnceThenLogsOut() throws Exception {
        JSONObject grant = signIn();
        String first = grant.getString("access_token");

        // refresh() returns "ok" only if the token passed to the callback is already the one
        // stored in LoginDataInterface, so this proves the new token was saved before the listener
        // ran.
        assertEquals("ok", refresh());
        String second = LoginDataInterface.getInstance().getAccessToken();
        assertNotEquals(first, second);
        // The new token must start with the "AT-" prefix that this test expects the server to use.
        assertTrue(second.startsWith("AT-"));

        // the first refresh token was spent: the server refuses it and the app logs out
        LoginDataInterface.getInstance().setRefreshToken(grant.getString("refresh_token"));
        RefreshTokenManager.getInstance().startRefreshTokenRequest("test", null, false);
        // Logout shows as the stored user rows dropping to zero. The in-memory access token is
        // then expected to be empty.
        waitFor(() -> CipherDBHandler.getInstance().getUserDataCount() == 0);
        assertEquals("", LoginDataInterface.getInstance().getAccessToken());
        // let the finished request hand back its result on the main thread
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withoutARememberedUserTheRefreshLogsOut() throws Exception {
        signIn();
        // The session stays in memory while its database row is removed. The checks follow the
        // call with no waiting, so the logout must already have happened when
        // startRefreshTokenRequest returns.
        CipherDBHandler.getInstance().deleteUser();

        RefreshTokenManager.getInstance().startRefreshTokenRequest("test", null, false);

        assertTrue(Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getAccessToken()));
        assertTrue(Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getFiatId()));
    }

    private static String refresh() throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        RefreshTokenManager.getInstance().startRefreshTokenRequest("test", new RefreshTokenListener() {
            @Override
            public void onRefreshTokenSuccessful(String accessToken, String refreshToken, String expiresIn, String encryptedToken) {
                // "not stored" separates a refresh that succeeded on the server from one whose new
                // token the session does not yet hold.
                outcome.set(accessToken.equals(LoginDataInterface.getInstance().getAccessToken()) ? "ok" : "not stored");
            }

            @Override
            public void onRefreshTokenFailed(ResponseStatus status, String response) {
                outcome.set("failed " + status);
            }
        }, false);
        // If no callback arrives within about 5 s, waitFor fails the test with "condition not
        // reached".
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of a 10 ms sleep plus a main-looper idle. The condition
        // is checked once more after the loop, so one that became true in the last round still
        // passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}

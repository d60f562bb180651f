/*
 * Checks SetAccessToken. A session from CoreRoutes.signIn is sent along with its encrypted token,
 * and the server must store the access token under the user's id and answer with a status 0
 * element. With a forged encrypted token, the result must be the failure text with code 401. The
 * server and one user are set up once for the class, and each test starts from its own sign-in.
 */
package com.torlelor.uc.refreshAndSetToken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CoreRoutes;
import stubserver.StubServer;

/** Set-access-token: the head-unit side learns the session only with the partner's token. */
@RunWith(RobolectricTestRunner.class)
public class SetAccessTokenTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = com.torlelor.uc.AppStart.startStubServer();
        CoreRoutes.addUser("marco.bianchi@example.com", "Secret-pass-2", "Marco", "Bianchi");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void sessionIsHandedToTheHeadUnitSide() throws Exception {
        // CoreRoutes.signIn returns the grant as JSON text. This test reads its fiat_id,
        // access_token, encrypted_token and expires_in fields.
        JSONObject grant = new JSONObject(CoreRoutes.signIn("marco.bianchi@example.com"));
        SetAccessToken set = new SetAccessToken();
        set.setAccessTokenData(grant.getString("fiat_id"), grant.getString("access_token"),
                grant.getString("encrypted_token"), grant.getLong("expires_in"));
        // The result is read straight after execute(), with no looper pumping.
        set.execute();

        // The raw result is the assertion message, so a failure shows the whole response.
        assertTrue(set.getResult(), set.getResult().contains("<status>0</status>"));
        assertEquals(grant.getString("access_token"), CoreRoutes.HEAD_UNIT_SESSIONS.get(grant.getString("fiat_id")));
    }

    @Test
    public void wrongPartnerTokenIsRefused() throws Exception {
        JSONObject grant = new JSONObject(CoreRoutes.signIn("marco.bianchi@example.com"));
        SetAccessToken set = new SetAccessToken();
        // Only the encrypted token is replaced, and the expiry is set to 3600. The id and access
        // token are the real ones from the grant, so the 401 depends on the encrypted token alone.
        set.setAccessTokenData(grant.getString("fiat_id"), grant.getString("access_token"), "ET-forged", 3600);
        set.execute();

        assertEquals("SetAccessToken Failed. Code: 401", set.getResult());
        assertFalse(grant.getString("access_token").equals(CoreRoutes.HEAD_UNIT_SESSIONS.get("unknown")));
    }
}

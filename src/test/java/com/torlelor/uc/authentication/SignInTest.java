/*
 * Starts a stub server once for the whole class and registers one user, then signs in through
 * Authentication, AutoLogin and the Credentials checks. Authentication is run with execute and its
 * result map is read right after, without idling the looper. The SAML value in that map is decoded
 * and parsed into a User. AutoLogin reports through a listener, so the autoLogin helper polls the
 * main looper until that listener sets an outcome. The user must be added before any test reads
 * its fiatId from CoreRoutes.USERS.
 */
package com.torlelor.uc.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.torlelor.uc.R;
import com.torlelor.uc.SAML.SAMLParser;
import com.torlelor.uc.registration.User;
import com.torlelor.uc.utils.Functions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.CoreRoutes;
import stubserver.StubServer;

/** Sign-in against the stand-in server: federation form post, SAML answer, auto-login, input rules. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = com.torlelor.uc.AppStart.startStubServer();
        // This user is shared by every test in the class. Its password also passes the format
        // rules checked in credentialRules.
        CoreRoutes.addUser("anna.rossi@example.com", "Secret-pass-1", "Anna", "Rossi");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void registeredUserGetsSamlAssertionWithProfile() {
        Application app = RuntimeEnvironment.getApplication();
        Authentication authentication = new Authentication(app).setCredentials("anna.rossi@example.com", "Secret-pass-1");
        authentication.execute();
        HashMap<String, Object> result = authentication.getResult();

        String saml = (String) result.get(Authentication.RESULT_KEY_SAML);
        // The SAML arrives Base64-encoded. It is decoded with DEFAULT flags and read as UTF-8 text
        // before SAMLParser turns it into a User.
        User user = SAMLParser.parse(new String(Base64.decode(saml, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals("anna.rossi@example.com", user.Username);
        assertEquals("Anna", user.Name);
        assertEquals("Rossi", user.Surname);
        assertEquals(User.USER_ACTIVE, user.UserStatus);
    }

    @Test
    public void wrongPasswordShowsTheErrorText() {
        Application app = RuntimeEnvironment.getApplication();
        Authentication authentication = new Authentication(app).setCredentials("anna.rossi@example.com", "wrong-pass-1");
        authentication.execute();
        HashMap<String, Object> result = authentication.getResult();

        assertNull(result.get(Authentication.RESULT_KEY_SAML));
        // A rejected password leaves no SAML in the map, and the error entry equals the localized
        // PING_ERR_E001 string.
        assertEquals(app.getString(R.string.PING_ERR_E001), result.get(Authentication.RESULT_KEY_ERROR_MESSAGE));
    }

    @Test
    public void autoLoginGivesTokensForAKnownUserOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String fiatId = CoreRoutes.USERS.get("anna.rossi@example.com").fiatId;
        assertEquals("ok", autoLogin(app, fiatId));
        // An id the server does not know must reach onAutoLoginError, not the completed callback.
        assertEquals("error", autoLogin(app, "F-UNKNOWN"));
    }

    private static String autoLogin(Application app, String fiatId) throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        new AutoLogin(app).setOnAutoLoginListener(new AutoLogin.OnAutoLoginListener() {
            @Override
            public void onAutoLoginStarted() {
            }

            @Override
            public void onAutoLoginCompleted(String accessToken, String encryptedToken, long expireTime) {
                // A call counts as "ok" only with a non-empty access token and an expiry equal to
                // CoreRoutes.EXPIRES_IN. Anything else is "bad", which keeps a malformed success
                // apart from an error.
                outcome.set(accessToken.isEmpty() || expireTime != CoreRoutes.EXPIRES_IN ? "bad" : "ok");
            }

            @Override
            public void onAutoLoginError(String errorDescription) {
                outcome.set("error");
            }
        }).performAutoLogin(fiatId);
        // The helper waits for at most 500 rounds of 10 ms, about 5 s in all. Each idle runs the
        // work queued on the main looper, so a listener posted there can fire. If no callback
        // arrives it returns null, and the caller's assertEquals fails.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }

    @Test
    public void credentialRules() {
        assertTrue(new Credentials("anna.rossi@example.com", "Secret-pass-1").checkFormat());
        // A username with no domain part fails the format check.
        assertFalse(new Credentials("anna.rossi", "Secret-pass-1").checkFormat());
        assertFalse(new Credentials("anna.rossi@example.com", "short").checkFormat());
        assertFalse(new Credentials("anna.rossi@example.com", null).isPasswordValid());
        // A password that begins with the username is expected to be rejected.
        assertFalse(Functions.validatePassword("anna.rossi-2024", "anna.rossi"));
    }
}

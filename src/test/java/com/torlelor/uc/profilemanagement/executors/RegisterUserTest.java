/*
 * Checks registration end to end. CreateUserExecutor creates an account on the StubServer,
 * Authentication then signs in with that email and password, and a second registration of the same
 * email must fail with code -1005. register() turns the listener callback into "ok <id>" or "fail
 * <code>". The id is compared with the one CoreRoutes stored for that email, so the client and the
 * server must agree on the new account. The server and a non-demo session holder are set up once
 * for the class.
 */
package com.torlelor.uc.profilemanagement.executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.torlelor.uc.authentication.Authentication;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.CoreRoutes;
import stubserver.StubServer;

/** Registration: the account is created on the server, then its owner can sign in; twice is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterUserTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = com.torlelor.uc.AppStart.startStubServer();
        // the session holder as the app has it before anyone signs in (its own class registers
        // itself there at start)
        com.torlelor.common.CommonLoginDataInterface.getInstance().setLoginData(new com.torlelor.common.models.LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void registeredUserCanSignInAndCannotRegisterTwice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String created = register(app, "luca.verdi@example.com");
        // The id passed to onSuccess must equal the id the server recorded for this email.
        assertEquals("ok " + CoreRoutes.USERS.get("luca.verdi@example.com").fiatId, created);

        // The password here is the string that register passes to setLocalAuthType. Sign-in counts
        // as passed when the result holds an entry under RESULT_KEY_SAML.
        Authentication login = new Authentication(app).setCredentials("luca.verdi@example.com", "Secret-pass-3");
        login.execute();
        assertNotNull(login.getResult().get(Authentication.RESULT_KEY_SAML));

        // This runs after the first registration succeeded, so the account already exists and the
        // server answers -1005.
        assertEquals("fail -1005", register(app, "luca.verdi@example.com"));
    }

    private static String register(Application app, String email) throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        CreateUserExecutor executor = new CreateUserExecutor(app);
        // This value is later used as the account's password when signing in.
        executor.setLocalAuthType("Secret-pass-3");
        executor.setListener(new CreateUserExecutor.CreateUserListener() {
            @Override
            public void onSuccess(String fcaId) {
                outcome.set("ok " + fcaId);
            }

            @Override
            public void onFail(JSONObject jsonObject) {
                outcome.set("fail " + (jsonObject == null ? null : jsonObject.optInt("code")));
            }
        });
        // The arguments go in the executor's own order, with the email given in two positions.
        // Only the email changes between calls.
        executor.run("Luca", "Verdi", email, email, "it", "", "IT", "[]");
        // The loop waits at most about 5 s in rounds of a 10 ms sleep plus a main-looper idle. It
        // returns null when no callback arrives.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }
}

/*
 * Checks that ForgotPasswordExecutor starts a password reset on the server for a registered email
 * and fails with code -1010 for an unknown one. The server, a non-demo session holder and one user
 * in CoreRoutes are set up once for the class. reset() runs the executor and turns its callback
 * into "ok" or "fail <code>", so each outcome is checked by plain string equality.
 */
package com.torlelor.uc.profilemanagement.executors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

/** Forgot password: a reset is started for a known account only. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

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
        CoreRoutes.addUser("sara.neri@example.com", "Secret-pass-4", "Sara", "Neri");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void resetIsStartedForAKnownAccountOnly() throws Exception {
        // The reset counter is read straight after the single successful reset. It lives on the
        // user record in CoreRoutes.USERS, so a value of 1 shows that exactly one reset reached
        // the server for that account.
        assertEquals("ok", reset("sara.neri@example.com"));
        assertEquals(1, CoreRoutes.USERS.get("sara.neri@example.com").passwordResets);
        assertEquals("fail -1010", reset("nobody@example.com"));
    }

    private static String reset(String email) throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        ForgotPasswordExecutor executor = new ForgotPasswordExecutor(RuntimeEnvironment.getApplication());
        executor.setListener(new IamExecutorListener() {
            @Override
            public void onSuccess() {
                outcome.set("ok");
            }

            @Override
            public void onFail(JSONObject jsonObject) {
                // A null failure body gives "fail null". Otherwise the "code" field is read with
                // optInt, which yields 0 when the field is missing, so the result never carries a
                // JSON exception.
                outcome.set("fail " + (jsonObject == null ? null : jsonObject.optInt("code")));
            }
        });
        executor.run(email);
        // The loop polls at most 500 times, sleeping 10 ms and idling the main looper each time,
        // which is about 5 s. If no callback arrives, null is returned and the equality check
        // fails.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }
}

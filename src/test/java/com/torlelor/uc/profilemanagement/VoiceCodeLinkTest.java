/*
 * Checks that GetVoiceCodeLinkExecutor, run against a StubServer on the fixed port, returns a link
 * under the signed-in user's id, and returns failure code -1 once the access token is cleared. One
 * server serves the whole class and is started before and stopped after all tests. Before each
 * test, signIn puts a fresh non-demo login record into the shared CommonLoginDataInterface holder,
 * which both tests then read or change. ask() runs the executor and pumps the main looper until
 * one of the two listener callbacks fills its slot.
 */
package com.torlelor.uc.profilemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.models.LoginData;
import com.torlelor.uc.profilemanagement.executors.GetVoiceCodeLinkExecutor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.Duration;

import stubserver.StubServer;

/** The profile's voice-code page link, asked from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCodeLinkTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Another test class may still hold the fixed port, so each BindException is retried after
        // one second. The exception is rethrown once i reaches 121, which is 122 tries and about
        // two minutes of waiting.
        for (int i = 0; ; i++) {
            try {
                server = new StubServer().start(StubServer.PORT);
                return;
            } catch (BindException e) {
                if (i > 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        // The anonymous subclass forces isDemo to false. The id set on it is the one the first
        // test expects to find inside the returned link.
        LoginData user = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        user.setFiatId("user-9");
        user.setAccessToken("token-9");
        user.setDefaultVIN("ZFA00000000000009");
        CommonLoginDataInterface.getInstance().setLoginData(user);
    }

    /** Runs the executor and returns {link, failure code}. */
    private static Object[] ask() {
        // Slot 0 receives the link from onSuccess and slot 1 the boxed code from onFail. Both
        // start as null, and the wait loop below stops as soon as either one is set.
        final Object[] result = new Object[2];
        GetVoiceCodeLinkExecutor executor = new GetVoiceCodeLinkExecutor(RuntimeEnvironment.getApplication());
        executor.setListener(new GetVoiceCodeLinkExecutor.GetVoiceCodeLinkListener() {
            @Override
            public void onSuccess(String voiceCodeUrl) {
                result[0] = voiceCodeUrl;
            }

            @Override
            public void onFail(int code) {
                result[1] = code;
            }
        });
        executor.run();
        // The loop runs at most 100 rounds. Each round advances the main looper's clock by 100 ms
        // and sleeps 20 ms so background work can finish, which is about 2 s of real time. On
        // timeout or interrupt both slots can still be null, and the test's assertions then report
        // that.
        for (int i = 0; i < 100 && result[0] == null && result[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return result;
    }

    @Test
    public void theLinkIsTheUsersOwnVoiceCodePage() {
        Object[] result = ask();
        assertNull(result[1]);
        assertTrue(String.valueOf(result[0]), ((String) result[0]).startsWith("voicecode/user-9/"));
    }

    @Test
    public void withoutASessionTheRequestFails() {
        // This changes the record set in signIn for this test only, because signIn runs again
        // before every test.
        CommonLoginDataInterface.getInstance().getLoginData().setAccessToken(null);
        Object[] result = ask();
        assertNull(result[0]);
        assertEquals(-1, result[1]);
    }
}

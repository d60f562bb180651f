/*
 * Drives the remote commands against a stub server that is started for each test, with the PIN
 * 2468 posted in setUp. The screen tests open RemoteManagementActivity, tap a command and answer
 * the PIN dialog. The executor tests call checkPin, doors and changePin directly and pass the
 * token from a PIN check to the door, trunk and lights executors. Those helpers share the outcomes
 * list: each listener callback appends one string, and run clears the list, starts the request and
 * waits for the first entry. Only one request should therefore be pending at a time.
 */
package com.torlelor.gflibrary.remotemanagement;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelor.common.models.Jwt;
import com.torlelor.gflibrary.GapFillerTestSupport;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.interfaces.BlinkLightsListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.ChangePinListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.CheckPinListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.OpenCloseDoorsListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.OpenTrunkListener;
import com.torlelor.gflibrary.remotemanagement.network.executors.BlinkLightsExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.ChangePinExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.CheckPinExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.OpenCloseDoorsExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.OpenTrunkExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import stubserver.StubServer;

/** Remote commands behind the PIN: the PIN check gives a token, the door command needs it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsTest {

    /**
     * Used both to sign in and in the stub's PIN path, so the PIN posted in setUp belongs to the
     * signed-in account.
     */
    private static final String FIAT_ID = "fiat-21";
    private static final String VIN = "ZFA0000000000021";
    private StubServer server;
    private Activity host;
    /**
     * Filled only by the executor listeners and emptied by run before each request; run returns
     * its first element as the request's outcome.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped in tearDown; the PIN is posted again each time, so
        // the PIN changed by pinChangesOnlyWithTheOldOne does not reach later tests.
        server = AppStart.startStubServer();
        GapFillerTestSupport.signIn(FIAT_ID, VIN);
        // A bare activity whose only use is as the context handed to each executor.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Stored tokens are deleted so each test starts with none: wrongPinGivesNoToken expects no
        // Jwt afterwards, and correctPinUnlocksTheDoors takes the first stored one as the token
        // from its own PIN check.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(Jwt.class));
        // the owner's PIN, set on the portal
        GapFillerTestSupport.send("POST", "/lnr/pin/" + FIAT_ID, "pin=2468", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDoorCommandOnTheRemoteTabAsksForThePinThenIsSent() throws Exception {
        RemoteManagementActivity screen = remoteTab();
        // each command shows: the door icons their image, trunk and lights their word
        GapFillerTestSupport.laidOut(screen.getWindow().getDecorView());
        // Widths are set only once laidOut has measured the decor view; a zero width would mean
        // the icon took no space.
        assertTrue(screen.findViewById(R.id.remote_lock_doors_icon).getWidth() > 0);
        assertTrue(screen.findViewById(R.id.remote_unlock_doors_icon).getWidth() > 0);
        // texts puts a bar after each text it finds, as the "800 555 440|" row in
        // EmergencyNumbersTest shows, so a length above one means the layout shows at least one
        // character of text.
        assertTrue(GapFillerTestSupport.texts(screen.findViewById(R.id.remote_trunk_layout)).length() > 1);
        assertTrue(GapFillerTestSupport.texts(screen.findViewById(R.id.remote_lights_layout)).length() > 1);
        // With no token stored, the tap opens the PIN dialog first; the command goes out only once
        // 2468, the PIN posted in setUp, is entered.
        screen.findViewById(R.id.remote_lock_doors_icon).performClick();
        await(() -> GapFillerTestSupport.pinDialog(screen) != null);
        GapFillerTestSupport.enterPin(screen, "2468");
        TextView action = screen.findViewById(R.id.remote_action_type);
        // The action type is polled until it reads RM_06_01, which comes after the PIN is accepted
        // and the command is answered; the status and the go button are then read once.
        await(() -> screen.getString(R.string.RM_06_01).equals(action.getText().toString()));
        assertEquals(screen.getString(R.string.RM_06_03), ((TextView) screen.findViewById(R.id.remote_action_status)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.remote_go_button)).getText().length() > 0);

        // the PIN's token is kept: the trunk opens without asking again
        await(() -> GapFillerTestSupport.pinDialog(screen) == null);
        // The click comes after the dialog has closed, so a dialog seen later would mean a fresh
        // PIN was asked for.
        screen.findViewById(R.id.remote_trunk_layout).performClick();
        // Read straight after the click, with no wait: RM_05_01 is shown at once, before the
        // command's answer turns the label into RM_06_01.
        assertEquals(screen.getString(R.string.RM_05_01), action.getText().toString());
        await(() -> screen.getString(R.string.RM_06_01).equals(action.getText().toString()));
        // Still no dialog after the trunk command was answered, so the token kept from the door
        // command's PIN check was used.
        assertNull(GapFillerTestSupport.pinDialog(screen));
    }

    @Test
    public void thePinDialogTellsAWrongPinOnlyAfterOneAndCountsTheAttemptsDown() throws Exception {
        RemoteManagementActivity screen = remoteTab();
        screen.findViewById(R.id.remote_unlock_doors_icon).performClick();
        await(() -> GapFillerTestSupport.pinDialog(screen) != null);
        // laidOut is run on the dialog's own view so the PIN boxes checked below have positions to
        // compare.
        View dialog = GapFillerTestSupport.laidOut(GapFillerTestSupport.pinDialog(screen).getView());
        TextView attempts = dialog.findViewById(R.id.attempt_count_text);
        TextView wrong = dialog.findViewById(R.id.wrong_pin_text);
        // Before any attempt the wrong-PIN line is hidden, and the attempt text does not yet
        // contain its words.
        assertEquals(View.GONE, wrong.getVisibility());
        assertFalse(attempts.getText().toString().contains(wrong.getText()));
        // the typed PIN shows as dots in four boxes side by side
        assertTrue(((EditText) dialog.findViewById(R.id.hidden_pin)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // Equal tops, with the first box further left, put boxes one and four on one row in order.
        assertEquals(dialog.findViewById(R.id.pin_index_1).getTop(), dialog.findViewById(R.id.pin_index_4).getTop());
        assertTrue(dialog.findViewById(R.id.pin_index_1).getLeft() < dialog.findViewById(R.id.pin_index_4).getLeft());

        // 1357 is not the posted 2468, so the stub rejects it.
        GapFillerTestSupport.enterPin(screen, "1357");
        await(() -> wrong.getVisibility() == View.VISIBLE);
        // After one wrong entry the attempt text is RM_04_02 formatted with 4; it is read only
        // once the wrong-PIN line has become visible.
        assertEquals(screen.getString(R.string.RM_04_02, "4"), attempts.getText().toString());
    }

    @Test
    public void correctPinUnlocksTheDoors() throws Exception {
        // On success checkPin returns "ok " followed by the JWT; the outcome is also the assertion
        // message, so a failure shows the code it got.
        String token = checkPin("2468");
        assertTrue(token, token.startsWith("ok "));
        // A successful check also stores the Jwt, and setUp deleted any earlier one, so findFirst
        // returns this one.
        Jwt stored = Realm.getDefaultInstance().where(Jwt.class).findFirst();
        assertTrue(stored.isJwtValid());

        // false asks for an unlock; the listener turns locked=false into "doors unlocked".
        assertEquals("doors unlocked", doors(stored.getValue(), false));
        // The same stored token then opens the trunk without a second PIN check.
        OpenTrunkExecutor trunk = new OpenTrunkExecutor(host);
        trunk.setOpenTrunkListener(new OpenTrunkListener() {
            @Override
            public void onOpenTrunkSuccessful(String eventId) {
                outcomes.add("trunk open");
            }

            @Override
            public void onOpenTrunkFailed(int code) {
                outcomes.add("trunk failed " + code);
            }
        });
        assertEquals("trunk open", run(() -> trunk.run(stored.getValue())));
    }

    @Test
    public void pinTokenBlinksTheLights() throws Exception {
        // substring drops the three-character "ok " prefix that checkPin's listener adds, leaving
        // the bare JWT.
        String token = checkPin("2468").substring("ok ".length());
        BlinkLightsExecutor lights = new BlinkLightsExecutor(host);
        lights.setBlinkLightsListener(new BlinkLightsListener() {
            @Override
            public void onBlinkLightsSuccessful(String eventId) {
                outcomes.add("blinked");
            }

            @Override
            public void onBlinkLightsFailed(int code) {
                outcomes.add("lights failed " + code);
            }
        });
        assertEquals("blinked", run(() -> lights.run(token)));
        // A token string that the stub did not issue fails with code 1101, the same code the
        // forged-token door test expects.
        assertEquals("lights failed 1101", run(() -> lights.run("e30.eyJzdWIiOiJmaWF0LTIxIn0.c2ln")));
    }

    @Test
    public void wrongPinGivesNoToken() throws Exception {
        // A wrong PIN arrives through onCheckPinFailed with code 1000, and no token is stored.
        assertEquals("failed 1000", checkPin("1357"));
        assertEquals(null, Realm.getDefaultInstance().where(Jwt.class).findFirst());
    }

    @Test
    public void doorCommandWithAForgedTokenIsRefused() throws Exception {
        // true asks for a lock; the outcome is the failure code, not a door state.
        assertEquals("doors failed 1101", doors("e30.eyJzdWIiOiJmaWF0LTIxIn0.c2ln", true));
    }

    @Test
    public void pinChangesOnlyWithTheOldOne() throws Exception {
        // An old PIN that does not match gives 5000 and leaves 2468 in place, which the next call
        // depends on.
        assertEquals("change failed 5000", changePin("1111", "9753"));
        assertEquals("changed", changePin("2468", "9753"));
        // After the change, 9753 yields a token, while 2468 now fails with 1000, the same code as
        // any wrong PIN.
        assertTrue(checkPin("9753").startsWith("ok "));
        outcomes.clear();
        assertEquals("failed 1000", checkPin("2468"));
    }

    @Test
    public void forgotPinSendsTheResetAndConfirms() throws Exception {
        RemoteManagementActivity screen = remoteTab();
        screen.findViewById(R.id.remote_unlock_doors_icon).performClick();
        await(() -> GapFillerTestSupport.pinDialog(screen) != null);
        // The link starts ForgotPinActivity; Robolectric records the intent instead of launching
        // it, so the test builds the activity from that intent.
        GapFillerTestSupport.pinDialog(screen).getView().findViewById(R.id.forgot_pin_link).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ForgotPinActivity.class.getName(), opened.getComponent().getClassName());
        ForgotPinActivity form = Robolectric.buildActivity(ForgotPinActivity.class, opened).setup().get();
        assertTrue(((EditText) form.findViewById(R.id.forgot_pin_email)).getHint().length() > 0);
        assertTrue(((TextView) form.findViewById(R.id.forgot_pin_button)).getText().length() > 0);
        ((EditText) form.findViewById(R.id.forgot_pin_email)).setText("owner21@example.com");
        // the button takes one click in 700 ms of the device's uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Because the clock was moved a second on beforehand, this click falls outside the 700 ms
        // window and takes effect.
        form.findViewById(R.id.forgot_pin_button).performClick();
        // The form finishes once the reset has been sent; only after that is the confirmation
        // intent read.
        await(form::isFinishing);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ForgotPinConfirmationActivity.class.getName(), next.getComponent().getClassName());
        ForgotPinConfirmationActivity confirmation = Robolectric.buildActivity(ForgotPinConfirmationActivity.class, next).setup().get();
        // Each of the three confirmation views must show some text.
        for (int id : new int[]{R.id.forgot_pin_confirmation_text, R.id.forgot_pin_confirmation_subtext, R.id.forgot_pin_confirmation_button}) {
            assertTrue(((TextView) confirmation.findViewById(id)).getText().length() > 0);
        }
        // the page's bar holds its full-width title
        assertTrue(confirmation.findViewById(R.id.action_bar_title).getWidth() > 0);
    }

    /** Remote management opened from the services banner, for a car with the door, trunk and light commands. */
    private RemoteManagementActivity remoteTab() throws Exception {
        // The subscription is written before the activity is built, so its setup already finds the
        // three services.
        GapFillerTestSupport.subscribe(FIAT_ID, VIN, "20000004", "20000006", "20000007");
        RemoteManagementActivity screen = Robolectric.buildActivity(RemoteManagementActivity.class).setup().get();
        // Waits for the lock icon, which lets it appear after setup returns and not only during
        // setup.
        await(() -> screen.findViewById(R.id.remote_lock_doors_icon) != null);
        return screen;
    }

    private String checkPin(String pin) throws Exception {
        // Each helper builds a new executor on host, with a listener that turns each callback into
        // one outcome string.
        CheckPinExecutor executor = new CheckPinExecutor(host);
        executor.setCheckPinListener(new CheckPinListener() {
            @Override
            public void onCheckPinSuccessful(String jwt) {
                outcomes.add("ok " + jwt);
            }

            @Override
            public void onCheckPinFailed(int code) {
                outcomes.add("failed " + code);
            }
        });
        return run(() -> executor.run(pin));
    }

    /**
     * lock chooses the command: true locks and false unlocks, and the flag passed to the success
     * callback picks the string.
     */
    private String doors(String token, boolean lock) throws Exception {
        OpenCloseDoorsExecutor executor = new OpenCloseDoorsExecutor(host);
        executor.setOpenCloseDoorsListener(new OpenCloseDoorsListener() {
            @Override
            public void onDoorCommandSuccessful(boolean locked) {
                outcomes.add(locked ? "doors locked" : "doors unlocked");
            }

            @Override
            public void onDoorCommandFailed(int code) {
                outcomes.add("doors failed " + code);
            }
        });
        return run(() -> executor.run(token, lock));
    }

    /**
     * Both PINs are passed as given; success yields "changed" and a failure yields "change failed"
     * plus the code.
     */
    private String changePin(String oldPin, String newPin) throws Exception {
        ChangePinExecutor executor = new ChangePinExecutor(host);
        executor.setChangePinListener(new ChangePinListener() {
            @Override
            public void onPinChanged() {
                outcomes.add("changed");
            }

            @Override
            public void onPinChangeFailed(int code) {
                outcomes.add("change failed " + code);
            }
        });
        return run(() -> executor.run(oldPin, newPin));
    }

    /**
     * Clearing first stops an earlier request's outcome from being returned. The test then waits
     * for any callback, and only the first entry counts, so a second callback from the same
     * request is ignored.
     */
    private String run(Runnable request) throws Exception {
        outcomes.clear();
        request.run();
        await(() -> !outcomes.isEmpty());
        return outcomes.get(0);
    }
}

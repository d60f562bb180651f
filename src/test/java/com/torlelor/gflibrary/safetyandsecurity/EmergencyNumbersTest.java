/*
 * Checks the safety-and-security screen and the lock-screen emergency fragment against a stub
 * server that holds the PIN and the stolen-vehicle tracking state. setUp signs in, empties the
 * secure preferences, the stored emergency contacts and the tokens, and subscribes two services,
 * so every test loads its contacts afresh. The tracking tests either work through the screen with
 * tapTrackingButtonWithPin (expand the row, tap its button, enter the PIN) or reach the stub
 * directly with send and pinToken. They then check both the stub's answer and the Realm copy that
 * stored reads.
 */
package com.torlelor.gflibrary.safetyandsecurity;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.models.Jwt;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.gflibrary.GapFillerTestSupport;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.safetyandsecurity.fragments.LockScreenEmergencyFragment;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.TerminateSVTListener;
import com.torlelor.gflibrary.safetyandsecurity.network.executors.TerminateServiceExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import io.realm.Realm;
import stubserver.StubServer;

/** Emergency numbers of the subscribed services, on the lock screen too; the stolen-vehicle tracking's suspension and its end. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyNumbersTest {

    private static final String VIN = "ZFA0000000000041";
    private static final String FIAT_ID = "fiat-41";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startStubServer();
        GapFillerTestSupport.signIn(FIAT_ID, VIN);
        // Secure preferences are cleared together with the contacts and tokens, so nothing an
        // earlier test stored carries into the rows.
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().clear().commit();
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(EmergencyContact.class);
            realm.delete(Jwt.class);
        });
        // the car has the emergency call and the stolen-vehicle tracking
        GapFillerTestSupport.subscribe(FIAT_ID, VIN, "20001001", "20001003");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void subscribedServicesAreListedAndTrackingIsSuspendedWithThePinToken() throws Exception {
        SafetyAndSecurityActivity activity = Robolectric.buildActivity(SafetyAndSecurityActivity.class).setup().get();
        // The first wait is for the list view to exist; the second is for both subscribed services
        // to be in its adapter.
        await(() -> activity.findViewById(R.id.ss_detailed_contacts_recycler) != null);
        RecyclerView rows = activity.findViewById(R.id.ss_detailed_contacts_recycler);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // stored reads the copy that is not marked for the lock screen, written to Realm when the
        // screen loaded its contacts.
        EmergencyContact ecall = stored("ecall");
        // the free number of the call centre in the device language's country (44: English)
        assertEquals("800 555 440", ecall.getGreenNumber());
        // its row shows that number to tap, and no stolen-vehicle suspension
        View ecallRow = GapFillerTestSupport.laidOut(rows).getChildAt(0);
        // texts puts a bar after each text, so this layout shows the number and nothing else.
        assertEquals("800 555 440|", GapFillerTestSupport.texts(ecallRow.findViewById(R.id.green_number_layout)));
        assertEquals(View.GONE, ecallRow.findViewById(R.id.include_svt_suspension).getVisibility());

        // the owner opens the stolen-vehicle row, taps suspend and gives the PIN set on the portal
        send("POST", "/lnr/pin/" + FIAT_ID, "pin=1470");
        // SNF3 is the label the button carries while tracking is not suspended; the helper waits
        // for that label before tapping.
        tapTrackingButtonWithPin(activity, rows, R.string.SNF3, "1470");

        // the time chooser opens; 24 hours
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The started-for-result intent is recorded, not run: peek waits without taking it, and
        // get then takes it.
        ShadowActivity.IntentForResult chooserIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SuspendTimeChooserActivity.class.getName(), chooserIntent.intent.getComponent().getClassName());
        SuspendTimeChooserActivity chooser = Robolectric.buildActivity(SuspendTimeChooserActivity.class, chooserIntent.intent).setup().get();
        RecyclerView times = GapFillerTestSupport.laidOut((RecyclerView) chooser.findViewById(R.id.suspension_list_recycler));
        // The third entry in the chooser list is picked, and the chooser sets its result and
        // finishes at once.
        times.getChildAt(2).performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not hand the chooser's result back by itself, so it is passed to the
        // activity here, which leads to the suspension request.
        shadowOf(activity).receiveResult(chooserIntent.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The Realm copy and the stub must both show the suspension.
        await(() -> stored("stolen").isSuspended());
        assertTrue(send("PUT", "/targa/retrieveSVT", "{\"vin\":\"" + VIN + "\"}").contains("\"suspensionStatus\":true"));
    }

    @Test
    public void trackingRunsAgainWhenTheOwnerEndsTheSuspension() throws Exception {
        String token = pinToken();
        // The stub is suspended before the screen opens, so the row loads with SNF11, the label
        // for ending a suspension.
        send("POST", "/targa/suspendSVT", "{\"vin\":\"" + VIN + "\",\"pinToken\":\"" + token + "\",\"duration\":48}");
        SafetyAndSecurityActivity activity = Robolectric.buildActivity(SafetyAndSecurityActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.ss_detailed_contacts_recycler) != null);
        RecyclerView rows = activity.findViewById(R.id.ss_detailed_contacts_recycler);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        // the owner taps the suspended tracking's button, gives the PIN and confirms
        tapTrackingButtonWithPin(activity, rows, R.string.SNF11, "1470");
        // After the PIN, ending the suspension asks for confirmation in an AlertDialog, and the
        // positive button sends it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits on the stub's state first and then on the Realm copy.
        await(() -> send("PUT", "/targa/retrieveSVT", "{\"vin\":\"" + VIN + "\"}").contains("\"suspensionStatus\":false"));
        await(() -> !stored("stolen").isSuspended());
    }

    @Test
    public void endingTheSuspensionIsReportedWhenNoTrackingContactIsStoredYet() throws Exception {
        String token = pinToken();
        send("POST", "/targa/suspendSVT", "{\"vin\":\"" + VIN + "\",\"pinToken\":\"" + token + "\",\"duration\":48}");
        // A one-element array, because a local captured by the anonymous listener must be
        // effectively final while the flag still has to change.
        boolean[] reported = {false};
        // Built straight from the application and the token with no screen loaded, so after
        // setUp's delete no tracking contact is stored in Realm.
        TerminateServiceExecutor terminate = new TerminateServiceExecutor(RuntimeEnvironment.getApplication(), token);
        terminate.setListener(new TerminateSVTListener() {
            @Override
            public void onSuccessTerminate(List<EmergencyContact> emergencyContacts) {
                reported[0] = true;
            }

            // A failure is not recorded, so reported stays false and the last wait is never met.
            @Override
            public void onFailedTerminate(int errorCode) {
            }
        });
        terminate.run();
        await(() -> send("PUT", "/targa/retrieveSVT", "{\"vin\":\"" + VIN + "\"}").contains("\"suspensionStatus\":false"));
        await(() -> reported[0]);
    }

    @Test
    public void lockScreenCallsTheEmergencyCallNumbersAndListsNoStolenVehicleOne() throws Exception {
        // A plain FragmentActivity holds the fragment in its content view, and commitNow adds it
        // before the wait begins.
        FragmentActivity lockScreen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        lockScreen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LockScreenEmergencyFragment.newInstance()).commitNow();
        await(() -> {
            RecyclerView rows = lockScreen.findViewById(R.id.ss_detailed_contacts_recycler);
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
        });
        RecyclerView rows = GapFillerTestSupport.laidOut((RecyclerView) lockScreen.findViewById(R.id.ss_detailed_contacts_recycler));
        // A single row, the emergency call's; the subscribed tracking service is not listed on the
        // lock screen.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(lockScreen.getString(R.string.SS_10_03), ((TextView) rows.getChildAt(0).findViewById(R.id.emergency_type)).getText().toString());
        // a tap calls the call centre's free number in the device language's country; the link, its number from abroad
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each tap starts an activity whose data is a tel: URI, read back from the shadow's record
        // of started activities.
        rows.getChildAt(0).findViewById(R.id.lock_screen_green_number_layout).performClick();
        assertEquals("tel:800 555 440", shadowOf(lockScreen).getNextStartedActivity().getDataString());
        rows.getChildAt(0).findViewById(R.id.black_number_link).performClick();
        assertEquals("tel:+44 555 0100", shadowOf(lockScreen).getNextStartedActivity().getDataString());
    }

    @Test
    public void lockScreenListsTheNumbersAgainWhenItsViewIsMadeAgain() throws Exception {
        FragmentActivity lockScreen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LockScreenEmergencyFragment fragment = LockScreenEmergencyFragment.newInstance();
        lockScreen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> {
            RecyclerView rows = lockScreen.findViewById(R.id.ss_detailed_contacts_recycler);
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1;
        });
        // as on a return through the back stack: the view is made again, the fragment kept
        lockScreen.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // attach makes the view again while keeping the same fragment instance, and the list must
        // come back with one row.
        lockScreen.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        await(() -> {
            RecyclerView rows = lockScreen.findViewById(R.id.ss_detailed_contacts_recycler);
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1;
        });
    }

    /** Opens the stolen-vehicle row, taps its button once it reads {@code label} and gives the PIN the dialog asks for. */
    private static void tapTrackingButtonWithPin(SafetyAndSecurityActivity activity, RecyclerView rows, int label, String pin) throws Exception {
        // Laid out first so row 1, the stolen-vehicle row, exists as a child view.
        GapFillerTestSupport.laidOut(rows);
        // The clock moves on a second before the first tap, as it does before the lock-screen
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.getChildAt(1).findViewById(R.id.collapsible_header_row).performClick();
        // The row is laid out again on each check, since expanding it changes its child views.
        await(() -> activity.getString(label).contentEquals(((TextView) GapFillerTestSupport.laidOut(rows).getChildAt(1)
                .findViewById(R.id.btn_svt_suspension)).getText()));
        rows.getChildAt(1).findViewById(R.id.btn_svt_suspension).performClick();
        await(() -> GapFillerTestSupport.pinDialog(activity) != null);
        GapFillerTestSupport.enterPin(activity, pin);
    }

    /**
     * copyFromRealm gives a detached copy whose fields stay readable; only the entry not meant for
     * the lock screen is read.
     */
    private static EmergencyContact stored(String type) {
        Realm realm = Realm.getDefaultInstance();
        return realm.copyFromRealm(realm.where(EmergencyContact.class).equalTo("emergencyType", type)
                .equalTo("isForLockScreen", false).findFirst());
    }

    /**
     * Posts the PIN and checks it directly on the stub, with no executor involved, and takes
     * object.jwt from the JSON answer.
     */
    private static String pinToken() throws Exception {
        send("POST", "/lnr/pin/" + FIAT_ID, "pin=1470");
        String answer = send("POST", "/lnr/checkPin/" + FIAT_ID, "pin=1470");
        return new JSONObject(answer).getJSONObject("object").getString("jwt");
    }

    /**
     * Checked exceptions become AssertionError, so send can be called inside await conditions and
     * helpers that declare no throws clause.
     */
    private static String send(String method, String path, String body) {
        try {
            return GapFillerTestSupport.send(method, path, body, VIN);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

package com.torlelor.gflibrary.safetyandsecurity;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.gflibrary.GapFillerTestSupport;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.safetyandsecurity.fragments.LockScreenEmergencyFragment;
import com.torlelor.uc.myjourney.JourneyTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().clear().commit();
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(EmergencyContact.class));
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
        await(() -> activity.findViewById(R.id.ss_detailed_contacts_recycler) != null);
        RecyclerView rows = activity.findViewById(R.id.ss_detailed_contacts_recycler);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        EmergencyContact ecall = stored("ecall");
        // the free number of the call centre in the device language's country (44: English)
        assertEquals("800 555 440", ecall.getGreenNumber());

        // the suspension chooser answers with 24 hours and the token of a PIN check
        Intent chosen = new Intent().putExtra("suspensionTime", 24).putExtra("jwtToken", pinToken());
        Fragment emergency = activity.getSupportFragmentManager().findFragmentById(R.id.emergency_contact_container);
        emergency.onActivityResult(6001, 6002, chosen);
        await(() -> stored("stolen").isSuspended());
        assertTrue(send("PUT", "/targa/retrieveSVT", "{\"vin\":\"" + VIN + "\"}").contains("\"suspensionStatus\":true"));
    }

    @Test
    public void trackingRunsAgainWhenTheOwnerEndsTheSuspension() throws Exception {
        String token = pinToken();
        send("POST", "/targa/suspendSVT", "{\"vin\":\"" + VIN + "\",\"pinToken\":\"" + token + "\",\"duration\":48}");
        SafetyAndSecurityActivity activity = Robolectric.buildActivity(SafetyAndSecurityActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.ss_detailed_contacts_recycler) != null);
        RecyclerView rows = activity.findViewById(R.id.ss_detailed_contacts_recycler);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        // the PIN dialog answers with the action and its token; the owner confirms
        Fragment emergency = activity.getSupportFragmentManager().findFragmentById(R.id.emergency_contact_container);
        emergency.onActivityResult(1001, 1003, new Intent().putExtra("action", "terminateSVT").putExtra("token", token));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> send("PUT", "/targa/retrieveSVT", "{\"vin\":\"" + VIN + "\"}").contains("\"suspensionStatus\":false"));
        await(() -> !stored("stolen").isSuspended());
    }

    @Test
    public void lockScreenCallsTheEmergencyCallNumbersAndListsNoStolenVehicleOne() throws Exception {
        FragmentActivity lockScreen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        lockScreen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LockScreenEmergencyFragment.newInstance()).commitNow();
        await(() -> {
            RecyclerView rows = lockScreen.findViewById(R.id.ss_detailed_contacts_recycler);
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
        });
        RecyclerView rows = GapFillerTestSupport.laidOut((RecyclerView) lockScreen.findViewById(R.id.ss_detailed_contacts_recycler));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(lockScreen.getString(R.string.SS_10_03), ((TextView) rows.getChildAt(0).findViewById(R.id.emergency_type)).getText().toString());
        // a tap calls the call centre's free number in the device language's country; the link, its number from abroad
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.getChildAt(0).findViewById(R.id.lock_screen_green_number_layout).performClick();
        assertEquals("tel:800 555 440", shadowOf(lockScreen).getNextStartedActivity().getDataString());
        rows.getChildAt(0).findViewById(R.id.black_number_link).performClick();
        assertEquals("tel:+44 555 0100", shadowOf(lockScreen).getNextStartedActivity().getDataString());
    }

    private static EmergencyContact stored(String type) {
        Realm realm = Realm.getDefaultInstance();
        return realm.copyFromRealm(realm.where(EmergencyContact.class).equalTo("emergencyType", type)
                .equalTo("isForLockScreen", false).findFirst());
    }

    private static String pinToken() throws Exception {
        send("POST", "/lnr/pin/" + FIAT_ID, "pin=1470");
        String answer = send("POST", "/lnr/checkPin/" + FIAT_ID, "pin=1470");
        return new JSONObject(answer).getJSONObject("object").getString("jwt");
    }

    private static String send(String method, String path, String body) {
        try {
            return GapFillerTestSupport.send(method, path, body, VIN);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

package com.torlelor.gflibrary.safetyandsecurity;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.gflibrary.GapFillerTestSupport;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.RetrieveGreenBlackNumbersListener;
import com.torlelor.gflibrary.safetyandsecurity.network.executors.RetrieveGreenBlackNumbersExecutor;
import com.torlelor.uc.myjourney.JourneyTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import stubserver.StubServer;

/** Emergency numbers of the subscribed services and the stolen-vehicle tracking's suspension. */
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
    public void lockScreenListsNoStolenVehicleNumber() throws Exception {
        List<List<EmergencyContact>> answers = new ArrayList<>();
        RetrieveGreenBlackNumbersExecutor executor = new RetrieveGreenBlackNumbersExecutor(
                Robolectric.buildActivity(Activity.class).setup().get(), true);
        executor.setRetrieveGreenBlackNumbersListener(new RetrieveGreenBlackNumbersListener() {
            @Override
            public void onGreenBlackNumbersRetrievedFromRealm(List<EmergencyContact> contacts) {
                answers.add(contacts);
            }

            @Override
            public void onGreenBlackNumbersRetrievedError(int errorCode, boolean cacheAvailable, List<EmergencyContact> contacts) {
                answers.add(null);
            }
        });
        executor.run();
        await(() -> !answers.isEmpty());
        assertEquals(1, answers.get(0).size());
        assertEquals("lock_screen_ecall", answers.get(0).get(0).getEmergencyKey());
        assertFalse(answers.get(0).get(0).getBlackNumber().isEmpty());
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

    private static String send(String method, String path, String body) throws Exception {
        return GapFillerTestSupport.send(method, path, body, VIN);
    }
}

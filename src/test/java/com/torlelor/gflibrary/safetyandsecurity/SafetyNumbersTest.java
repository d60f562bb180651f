/*
 * Checks personal safety numbers against a stub server. setUp signs in, subscribes one service,
 * deletes the local PersonalContacts and posts one number to the stub, so any number shown has to
 * be fetched. One test edits through the activity; the other two run EditSafetyNumbersExecutor
 * directly, once with a number that cannot be dialled and once with the stub stopped. stored reads
 * the local list sorted by importance, and send talks to the stub under /targa/.
 */
package com.torlelor.gflibrary.safetyandsecurity;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.gfmodels.PersonalContact;
import com.torlelor.gflibrary.GapFillerTestSupport;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.EditSafetyNumbersListener;
import com.torlelor.gflibrary.safetyandsecurity.network.executors.EditSafetyNumbersExecutor;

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

/** Personal safety numbers: listed from the server, an edit reaches it, a bad number is refused. */
@RunWith(RobolectricTestRunner.class)
public class SafetyNumbersTest {

    private static final String VIN = "ZFA0000000000031";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startStubServer();
        GapFillerTestSupport.signIn("fiat-31", VIN);
        GapFillerTestSupport.subscribe("fiat-31", VIN, "20001001");
        // Local numbers are removed, so the number listed later can only have come from the
        // server.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(PersonalContact.class));
        // the number the owner gave on another device
        send("POST", "editSafetyNumbers", "{\"vin\":\"" + VIN + "\",\"num1\":{\"pre\":\"+39\",\"num\":\"5550101\"}}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverNumberIsListedAndAnEditReachesTheServer() throws Exception {
        SafetyAndSecurityActivity activity = Robolectric.buildActivity(SafetyAndSecurityActivity.class).setup().get();
        RecyclerView contacts = activity.findViewById(R.id.ss_contacts_recycler);
        // Waits for the server's single number to reach the adapter.
        await(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 1);
        // Measured and laid out by hand, since row views exist only after layout.
        contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        contacts.layout(0, 0, 1080, 1920);
        TextView number = contacts.getChildAt(0).findViewById(R.id.personal_contact_number);
        assertTrue(number.getText().toString(), number.getText().toString().contains("5550101"));

        // the row's editor hands the new number to the screen
        activity.onContactEdited(stored(), 0, "+39", "5550202", new View(activity));
        // onContactEdited received the stored list, position 0, the prefix, the new number and a
        // fresh View; Realm must hold 5550202 first, and then the stub.
        await(() -> stored().get(0).getNumber().equals("5550202"));
        assertTrue(send("GET", "retrieveSafetyNumbers", null).contains("5550202"));
    }

    @Test
    public void numberThatCannotBeDialledIsRefusedAndTheStoredOneKept() throws Exception {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            // A local copy of the server's number, so a refused edit can be seen to leave it
            // unchanged.
            PersonalContact contact = new PersonalContact();
            contact.setJsonKey("num1");
            contact.setPrefixNumber("+39");
            contact.setNumber("5550101");
            realm.insertOrUpdate(contact);
        });
        List<String> outcome = new ArrayList<>();
        // The edit asks for 12 at position 0; the result must be "refused", with both the local
        // and the server copies still reading 5550101.
        EditSafetyNumbersExecutor executor = new EditSafetyNumbersExecutor(
                Robolectric.buildActivity(android.app.Activity.class).setup().get(), stored(), 0, "+39", "12");
        executor.setEditSafetyNumbersListener(new EditSafetyNumbersListener() {
            @Override
            public void onSafetyNumbersEdited(List<PersonalContact> contacts, int position) {
                outcome.add("edited");
            }

            @Override
            public void onSafetyNumbersEditingError(List<PersonalContact> contacts, int position) {
                outcome.add("refused");
            }
        });
        executor.run();
        await(() -> !outcome.isEmpty());
        assertEquals("refused", outcome.get(0));
        assertEquals("5550101", stored().get(0).getNumber());
        assertTrue(send("GET", "retrieveSafetyNumbers", null).contains("5550101"));
    }

    @Test
    public void anEditThatCannotReachTheServerEndsInTheEditingError() throws Exception {
        List<String> outcome = new ArrayList<>();
        EditSafetyNumbersExecutor executor = new EditSafetyNumbersExecutor(
                Robolectric.buildActivity(android.app.Activity.class).setup().get(), stored(), 0, "+39", "5550202");
        executor.setEditSafetyNumbersListener(new EditSafetyNumbersListener() {
            @Override
            public void onSafetyNumbersEdited(List<PersonalContact> contacts, int position) {
                outcome.add("edited");
            }

            @Override
            public void onSafetyNumbersEditingError(List<PersonalContact> contacts, int position) {
                outcome.add("error");
            }
        });
        // The server is stopped after the executor is built and before it runs, so the edit
        // request itself is what fails.
        server.stop();
        try {
            executor.run();
            await(() -> !outcome.isEmpty());
        } finally {
            // Restarted in finally so tearDown stops a running server even when the wait fails.
            server = AppStart.startStubServer();
        }
        assertEquals("error", outcome.get(0));
    }

    private static List<PersonalContact> stored() {
        Realm realm = Realm.getDefaultInstance();
        // Sorted by importance so that index 0, the position passed to the edits, always names the
        // same contact; copyFromRealm returns detached copies.
        return realm.copyFromRealm(realm.where(PersonalContact.class).findAll().sort("importance"));
    }

    private static String send(String method, String service, String json) throws Exception {
        // Puts /targa/ in front of each service name and sends the test's VIN along.
        return GapFillerTestSupport.send(method, "/targa/" + service, json, VIN);
    }
}

/*
 * Stores one personal contact in Realm for a signed-in, non-demo session, opens
 * SafetyAndSecurityActivity with no stub server started, and checks that the contacts list shows
 * the stored number once it is laid out. The contact must be committed before the activity is
 * built, and the list must be measured and laid out by hand before its first row can be read.
 */
package com.torlelor.gflibrary.safetyandsecurity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.gfmodels.PersonalContact;
import com.torlelor.common.models.LoginData;
import com.torlelor.gflibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

/**
 * Safety & security opened from the services banner with a session: the stored personal safety
 * number is listed before the back end answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyAndSecurityTest {

    @Test
    public void showsTheStoredPersonalSafetyNumber() {
        LoginData session = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        session.setFiatId("fiat-7");
        session.setDefaultVIN("ZFA0000000000007");
        CommonLoginDataInterface.getInstance().setLoginData(session);

        // Every field is set by hand, because the contact goes straight into Realm without any
        // server answer.
        PersonalContact contact = new PersonalContact();
        contact.setJsonKey("num1");
        contact.setPrefixNumber("39");
        contact.setNumber("5550101");
        contact.setFullNumber("39 5550101");
        contact.setImportance(0);
        Realm realm = Realm.getDefaultInstance();
        // Written and committed before the activity is built, so the contact is already stored
        // when the screen loads.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(contact);
        realm.commitTransaction();
        realm.close();

        SafetyAndSecurityActivity activity = Robolectric.buildActivity(SafetyAndSecurityActivity.class).setup().get();
        // Runs the work posted during setup without waiting for any network answer.
        ShadowLooper.idleMainLooper();

        RecyclerView contacts = activity.findViewById(R.id.ss_contacts_recycler);
        // The check is at least one, so rows beyond the stored contact do not fail the test.
        assertTrue(contacts.getAdapter().getItemCount() >= 1);
        // A RecyclerView creates its row views only on layout, so it is measured at exactly 1080
        // wide and at most 1920 high and laid out before row 0 is read.
        contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        contacts.layout(0, 0, 1080, 1920);
        TextView number = contacts.getChildAt(0).findViewById(R.id.personal_contact_number);
        assertTrue(number.getText().toString().contains("5550101"));
    }
}

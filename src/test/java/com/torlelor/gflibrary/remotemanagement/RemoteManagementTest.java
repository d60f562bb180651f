/*
 * Sets up a signed-in, non-demo session and a subscription catalogue holding two services, then
 * opens RemoteManagementActivity and checks its tab bar. The catalogue is written to Realm and
 * reloaded into SubscriptionCatalogueManager before the activity is built, so the screen is set up
 * against exactly these two services. Two tabs with their titles in the fixed order, and room for
 * both the tabs and the pager, make the expected result.
 */
package com.torlelor.gflibrary.remotemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ui.UCLTabLayout;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.gflibrary.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

/**
 * Remote management opened from the services banner: one tab per subscribed service, in the
 * fixed order find my car, remote control, alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteManagementTest {

    private static final String VIN = "ZFA0000000000008";

    @Test
    public void showsOneTabPerSubscribedService() throws Exception {
        // Emptied first so the test starts from a blank secure store.
        CipherDBHandler.getInstance().deleteAll();
        // The anonymous subclass only overrides isDemo to return false, so the session reports
        // that it is not a demo.
        LoginData session = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        session.setFiatId("fiat-8");
        session.setDefaultVIN(VIN);
        CommonLoginDataInterface.getInstance().setLoginData(session);

        // Only two services are in the catalogue, so exactly two tabs are expected, RM_01_04 and
        // then RM_09_01.
        JSONArray items = new JSONArray()
                .put(item("20000003", "Find my car"))
                .put(item("20000001", "Geofence"));
        JSONObject catalogue = new JSONObject().put("VIN", VIN).put("FiatID", "fiat-8")
                .put("UserType", "1").put("Subscription", items);
        Realm realm = Realm.getDefaultInstance();
        // CatalogueFromJSON runs inside a write transaction, which Realm requires for any objects
        // it stores; the Realm is closed after the commit.
        realm.beginTransaction();
        SubscriptionCatalogue.CatalogueFromJSON(catalogue);
        realm.commitTransaction();
        realm.close();
        // reset and then loadFromDb make the manager drop what it held and read the catalogue just
        // committed.
        SubscriptionCatalogueManager.getInstance().reset();
        SubscriptionCatalogueManager.getInstance().loadFromDb();

        RemoteManagementActivity activity = Robolectric.buildActivity(RemoteManagementActivity.class).setup().get();
        // Runs the work posted during setup before the tabs are counted.
        ShadowLooper.idleMainLooper();

        UCLTabLayout tabs = activity.findViewById(R.id.remote_management_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.RM_01_04), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.RM_09_01), tabs.getTabAt(1).getText().toString());
        // the tabs and the open page share the screen
        assertTrue(tabs.getHeight() > 0);
        assertTrue(activity.findViewById(R.id.remote_management_view_pager).getHeight() > 0);
    }

    /**
     * Every entry gets the same status and purchase type, so the entries differ only by id and
     * name.
     */
    private static JSONObject item(String id, String name) throws Exception {
        return new JSONObject().put("Subscription_Id", id).put("Subscription_Name", name)
                .put("Subscription_status", "1").put("PurchaseType", "3");
    }
}

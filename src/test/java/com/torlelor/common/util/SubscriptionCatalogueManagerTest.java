/*
 * Checks that the subscription manager opens a service only as the stored catalogue for the
 * signed-in user's default VIN allows. Before each test, the setup does four things: it empties
 * the cipher database, signs in a non-demo user whose default VIN is VIN, stores a four-item
 * catalogue from JSON inside a Realm transaction, and resets the shared manager. One test shows
 * that nothing opens until loadFromDb runs, and that after it the second argument of
 * isServiceAvailable decides whether trial-only items count. The other reads the catalogue back
 * from the database without loading the manager.
 */
package com.torlelor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.util.SubscriptionCatalogueUtils.ServiceType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/**
 * Service gating: the catalogue of the default VIN, stored from the back end's JSON, decides
 * which services open; nothing opens before it is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCatalogueManagerTest {

    /**
     * The same VIN goes into both the session's default VIN and the catalogue JSON, so the manager
     * finds this catalogue for the signed-in user.
     */
    private static final String VIN = "ZFA0000000000009";

    /**
     * The manager is a process-wide instance, so a state loaded in one test would still be there
     * in the next unless setup calls reset.
     */
    private final SubscriptionCatalogueManager manager = SubscriptionCatalogueManager.getInstance();

    @Before
    public void storeCatalogue() throws Exception {
        // Empties the cipher database first, so catalogues stored by an earlier test cannot be
        // found for this VIN.
        CipherDBHandler.getInstance().deleteAll();
        // isDemo is overridden to false so the session counts as a real user rather than a demo
        // one.
        LoginData session = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        session.setFiatId("fiat-9");
        session.setDefaultVIN(VIN);
        CommonLoginDataInterface.getInstance().setLoginData(session);

        JSONArray items = new JSONArray()
                .put(item("20000003", "Find my car", "1", "3"))       // active
                .put(item("20000001", "Geofence", "3", "2"))          // available as trial
                .put(item("20000002", "Speed alert", "3", "3"))       // available for payment only
                .put(item("20003000", "Reminder", "2", "1"));         // inactive
        JSONObject catalogue = new JSONObject().put("VIN", VIN).put("FiatID", "fiat-9")
                .put("UserType", "1").put("Subscription", items);

        // CatalogueFromJSON writes to Realm, and Realm accepts writes only inside a transaction,
        // so it runs between begin and commit on the default instance.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        SubscriptionCatalogue.CatalogueFromJSON(catalogue);
        realm.commitTransaction();
        realm.close();
        // Reset runs after the catalogue is stored, which leaves the manager unloaded at the start
        // of every test.
        manager.reset();
    }

    private static JSONObject item(String id, String name, String status, String purchaseTypes) throws Exception {
        return new JSONObject().put("Subscription_Id", id).put("Subscription_Name", name)
                .put("Subscription_status", status).put("PurchaseType", purchaseTypes);
    }

    @Test
    public void servicesOpenOnlyAsTheStoredCatalogueAllows() {
        // Before loadFromDb, even the active Find my car item is closed and has no item, although
        // its catalogue is already in the database.
        assertFalse(manager.isServiceAvailable(ServiceType.GapFillerFindMyCar, true));
        assertNull(manager.getServiceItem(ServiceType.GapFillerFindMyCar));

        manager.loadFromDb();

        assertEquals(SubscriptionCatalogueManager.State.LOADED, manager.getState());
        assertTrue(manager.isServiceAvailable(ServiceType.GapFillerFindMyCar, false));
        // Geofence is only offered as a trial, so it opens when the second argument is true and
        // stays closed when it is false, as the next line checks.
        assertTrue(manager.isServiceAvailable(ServiceType.GapFillerGeoFence, true));
        assertFalse(manager.isServiceAvailable(ServiceType.GapFillerGeoFence, false));
        // Speed alert is offered for payment only, so even with the second argument true it stays
        // closed; the inactive Reminder is closed in the same way.
        assertFalse(manager.isServiceAvailable(ServiceType.GapFillerSpeedFence, true));
        assertFalse(manager.isServiceAvailable(ServiceType.GapFillerAlerReminder, true));
        // Ecodrive has no item in the catalogue at all, so it is closed.
        assertFalse(manager.isServiceAvailable(ServiceType.Ecodrive, true));
        assertEquals("Find my car", manager.getServiceItem(ServiceType.GapFillerFindMyCar).getName());
    }

    @Test
    public void catalogueIsReadBackAsADetachedCopyWithItsItems() {
        // loadFromDb is not called here; the catalogue is read straight from the database by VIN.
        SubscriptionCatalogue copy = manager.getSubscriptionCatalogue(VIN);
        // An unmanaged copy stays usable after its Realm closes.
        assertFalse(copy.isManaged());
        // All four stored items come back, including the inactive and payment-only ones, so the
        // copy is not filtered by availability.
        assertEquals(4, copy.getSubscriptions().size());
        assertTrue(copy.hasGapFiller());
    }
}

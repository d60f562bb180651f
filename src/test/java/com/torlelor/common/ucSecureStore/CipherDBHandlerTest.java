/*
 * Each test takes the CipherDBHandler singleton and deletes all its data first, so no rows carry
 * over from another test. Some tests also write rows straight into the default Realm and then read
 * them back through the handler, which shows that the two share the same store. The cases cover
 * the single user row, merging VINs through LoginData.addUpdatedVin, GPS tracks read as
 * time-ordered paths, electric-vehicle status, and clearing data on logout.
 */
package com.torlelor.common.ucSecureStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.torlelor.common.ecoSecureStore.Coords;
import com.torlelor.common.ecoSecureStore.Tracking;
import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.models.LoginData;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.realm.Realm;

/**
 * The local database as the app reaches it: CipherDBHandler (keyed from the key store) over the
 * Realm file, and LoginData merging VINs into it.
 */
@RunWith(RobolectricTestRunner.class)
public class CipherDBHandlerTest {

    private CipherDBHandler db;

    @Before
    public void emptyDatabase() {
        // The handler is a process-wide singleton, so deleteAll is what isolates the tests from
        // one another.
        db = CipherDBHandler.getInstance();
        assertNotNull(db);
        db.deleteAll();
    }

    @Test
    public void sessionIsStoredAndReadBack() {
        // the first write with no user row is kept
        db.updateDefaultVIN("ZFA0000000000001");
        // The default VIN is stored before any fiat id or token exists.
        assertEquals("ZFA0000000000001", db.getDefaultVIN());

        // Two token updates, with the fiat id set between them: the second update overwrites the
        // first in the same row, so the count stays 1 and the values are access-2, refresh-2 and
        // 5678.
        db.updateTokenData("access-1", "encrypted-1", "refresh-1", 1234L);
        db.updateFiatID("fiat-1");
        db.updateTokenData("access-2", "encrypted-2", "refresh-2", 5678L);

        UserData user = (UserData) db.getUserData();
        assertEquals("fiat-1", user.getFiatId());
        assertEquals("access-2", db.getAccessToken());
        assertEquals("refresh-2", user.getRefreshToken());
        assertEquals(5678L, user.getExpiration());
        assertEquals(1, db.getUserDataCount());
        // a new fiat id replaces the row, so the default VIN of the old user is gone
        assertNull(db.getDefaultVIN());
    }

    @Test
    public void mergedVinKeepsItsPlateAndTakesTheNewTelepassToken() {
        // Puts a VIN row with a plate straight into Realm, as if it had been stored in an earlier
        // session.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        VINObject stored = new VINObject("ZFA0000000000002");
        stored.setPlate("AB123CD");
        realm.insert(stored);
        realm.commitTransaction();
        realm.close();

        LoginData session = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        // The session already lists this VIN, and the update carries only a telepass token. The
        // merge must keep the stored plate, take the new token and leave a single entry in both
        // the database and the session.
        session.getAssociatedVINS().add(new VINObject("ZFA0000000000002"));
        VINObject update = new VINObject("ZFA0000000000002");
        update.setTelepassToken("tp-token");
        session.addUpdatedVin(update);

        List<VINObject> vins = db.getVINs();
        assertEquals(1, vins.size());
        assertEquals("AB123CD", vins.get(0).getPlate());
        assertEquals("tp-token", vins.get(0).getTelepassToken());
        assertEquals(1, session.getAssociatedVINS().size());
        // The lowercase VIN still finds the entry, so the session's lookup ignores case.
        assertEquals("AB123CD", session.getVIN("zfa0000000000002").getPlate());
    }

    @Test
    public void vinNotYetStoredIsWrittenToTheDatabase() {
        LoginData session = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        session.getAssociatedVINS();
        VINObject added = new VINObject("ZFA0000000000003");
        added.setTelepassToken("tp-token");
        session.addUpdatedVin(added);

        List<VINObject> vins = db.getVINs();
        assertNotNull(vins);
        assertEquals(1, vins.size());
        assertEquals("ZFA0000000000003", vins.get(0).realmGet$vin());
        assertEquals("tp-token", vins.get(0).getTelepassToken());
        assertEquals(1, session.getAssociatedVINS().size());

        // the app's own session stores a new VIN in the same way
        LoginDataInterface.getInstance().addUpdatedVin(new VINObject("ZFA0000000000004"));
        // The VIN added through the app's session joins the one added above, which makes two rows.
        assertEquals(2, db.getVINs().size());
    }

    @Test
    public void trackIsSavedAndReadAsAPathInDateOrder() {
        // Five points are saved: VIN-A at 3000, 1000 and 2000 and VIN-B at 2000, all in trip 1,
        // plus VIN-A at 9000 in trip 2. They are saved out of time order so that the sorting is
        // checked.
        db.saveItemTrack("fiat-1", "VIN-A", 45.2, 7.7, 1, 3000L);
        db.saveItemTrack("fiat-1", "VIN-A", 45.0, 7.5, 1, 1000L);
        db.saveItemTrack("fiat-1", "VIN-A", 45.1, 7.6, 1, 2000L);
        db.saveItemTrack("fiat-1", "VIN-B", 40.0, 9.0, 1, 2000L);
        db.saveItemTrack("fiat-1", "VIN-A", 46.0, 8.0, 2, 9000L);

        // Both bounds are inclusive: the VIN-A points at 1000, 2000 and 3000 come back as 45.0,
        // 45.1 and then the point with longitude 7.7. VIN-B and the point at 9000 are left out.
        List<Coords> path = db.getPath("fiat-1", "VIN-A", 1000L, 3000L);
        assertEquals(3, path.size());
        assertEquals(45.0, path.get(0).lat, 0);
        assertEquals(45.1, path.get(1).lat, 0);
        assertEquals(7.7, path.get(2).lng, 0);
        assertEquals(3, db.getPathSize("fiat-1", "VIN-A", 1000L, 3000L));

        // Removing trip 1 leaves only VIN-A's trip-2 point at 9000 in the range 0 to 10000.
        db.deletePositionsForTrip(1);
        assertEquals(1, db.getPathSize("fiat-1", "VIN-A", 0L, 10000L));
    }

    @Test
    public void electricVehicleStatusReadsTheLatestSaved() {
        // The same object is saved twice with different autonomy values; exactly one row must
        // remain and it must hold the later value, 80.
        ElectricVehicle ev = new ElectricVehicle();
        ev.setAutonomyEV(120);
        db.saveElectricVehicle(ev);
        ev.setAutonomyEV(80);
        db.saveElectricVehicle(ev);

        assertEquals(80, db.getElectricVehicle().getAutonomyEV());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(ElectricVehicle.class).count());
        realm.close();
    }

    @Test
    public void logoutClearsTheSessionButKeepsTracksAndJourneys() {
        db.insertUser("fiat-1", "user@example.org", 1);
        db.saveItemTrack("fiat-1", "VIN-A", 45.0, 7.5, 1, 1000L);
        // This Realm instance stays open across the logout, and the same instance is queried
        // afterwards.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insert(new VINObject("VIN-A"));
        Journey journey = new Journey();
        journey.setJourneyId("J1");
        realm.insert(journey);
        realm.commitTransaction();

        db.clearDataForLogout();

        assertNull(db.getUserData());
        // After logout getVINs returns null, not an empty list.
        assertNull(db.getVINs());
        assertEquals(1, realm.where(Tracking.class).count());
        assertEquals(1, realm.where(Journey.class).count());
        realm.close();
    }
}

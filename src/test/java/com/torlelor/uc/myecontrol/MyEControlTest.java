/*
 * Drives the eControl executors directly against a StubServer started for each test, with the VIN
 * signed in and a bare Robolectric activity as host. Each executor reports to an Outcome listener,
 * and the test polls that listener with await until the asynchronous call has answered; status()
 * and schedules() wrap this for the two read executors. A hand-written MyEControlView records the
 * callbacks the executors make, so a test can check side effects such as a status re-read. Tests
 * change server state and then read it back, so the order of calls within a test matters.
 */
package com.torlelor.uc.myecontrol;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torlelor.common.ucSecureStore.ChargingSchedule;
import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.uc.myecontrol.executors.BaseExecutor;
import com.torlelor.uc.myecontrol.executors.GetChargingSchedulesExecutor;
import com.torlelor.uc.myecontrol.executors.GetChargingStatusExecutor;
import com.torlelor.uc.myecontrol.executors.PostChargingSchedulesExecutor;
import com.torlelor.uc.myecontrol.executors.PostChargingSettingsExecutor;
import com.torlelor.uc.myecontrol.executors.StartChargingExecutor;
import com.torlelor.uc.myecontrol.views.charging.ChargingView.ChargingStatus;
import com.torlelor.uc.myecontrol.views.levelselector.ChargingLevelSelector.Level;
import com.torlelor.uc.myjourney.JourneyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** eControl against the stand-in server: status, charge now, charging level and schedules. */
@RunWith(RobolectricTestRunner.class)
public class MyEControlTest {

    /**
     * The same VIN is used by every test and is passed to signIn in setUp before any executor
     * runs.
     */
    private static final String VIN = "ZFAECONTROL000001";
    private StubServer server;
    private Activity host;

    /** The host screen as the executors see it; counts status re-reads and the levels set. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Only getChargingStatus and setChargingLevel leave a trace in calls; the progress callbacks
     * do nothing. JUnit builds a new test instance for each test, so calls starts empty every
     * time.
     */
    private final MyEControlView view = new MyEControlView() {
        @Override
        public void getChargingStatus() {
            calls.add("status");
        }

        @Override
        public void setChargingLevel(Level level) {
            calls.add("level " + level);
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }
    };

    @Before
    public void setUp() throws Exception {
        // The server starts before signIn and before the host activity is built, so everything
        // after it talks to this server; tearDown stops it again.
        server = AppStart.startStubServer();
        JourneyTestSupport.signIn(VIN);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Success and failure counts of one executor run. */
    private static class Outcome<T> implements BaseExecutor.ResultListener<T> {
        /**
         * Holds the last success value and stays null when only failures arrive, which is how
         * status() can return null.
         */
        T result;
        /**
         * Tests wait on these counters rather than on result, because a Void executor reports null
         * even when it succeeds.
         */
        int successes, failures;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            successes++;
        }

        @Override
        public void onFailure() {
            failures++;
        }
    }

    private ElectricVehicle status() throws Exception {
        Outcome<ElectricVehicle> read = new Outcome<>();
        new GetChargingStatusExecutor(host, view, read).execute();
        // Either outcome ends the wait, so a failed read returns null instead of leaving the test
        // waiting.
        await(() -> read.successes + read.failures > 0);
        return read.result;
    }

    private List<ChargingSchedule> schedules() throws Exception {
        Outcome<List<ChargingSchedule>> read = new Outcome<>();
        new GetChargingSchedulesExecutor(host, view, read).execute();
        // Only a success ends this wait, so this helper depends on the schedule read succeeding.
        await(() -> read.successes > 0);
        return read.result;
    }

    @Test
    public void chargeNowStartsChargingAndAStartTooManyRereadsTheStatus() throws Exception {
        ElectricVehicle before = status();
        assertEquals(ChargingStatus.NOT_CHARGING, before.getChargingStatus());
        assertEquals(1, before.getPlugStatus());

        Outcome<Void> start = new Outcome<>();
        new StartChargingExecutor(host, view, start).execute();
        // Exactly one success must arrive before the status is read again, or the read could
        // precede the start.
        await(() -> start.successes == 1);
        ElectricVehicle charging = status();
        assertEquals(ChargingStatus.CHARGING, charging.getChargingStatus());
        assertTrue(charging.getEstimatedTimeToFullCharge() > 0);

        // already charging (5300): no error dialog, the status is read again instead
        Outcome<Void> again = new Outcome<>();
        new StartChargingExecutor(host, view, again).execute();
        // The second start must end in onFailure, and calls must hold exactly one status entry
        // over the whole test, including the first start and the direct status() reads.
        await(() -> again.failures == 1);
        assertEquals(1, calls.stream().filter("status"::equals).count());
    }

    @Test
    public void aNewChargingLevelReachesTheVehicle() throws Exception {
        assertEquals("MEDIUM", status().getLevelEV());
        Outcome<Level> set = new Outcome<>();
        // The level is set before execute; the asserts then expect the listener to get HIGH back
        // and the view's setChargingLevel to be called with it.
        PostChargingSettingsExecutor post = new PostChargingSettingsExecutor(host, view, set);
        post.setLevel(Level.HIGH);
        post.execute();
        await(() -> set.successes == 1);
        assertEquals(Level.HIGH, set.result);
        assertTrue(calls.contains("level HIGH"));
        // A fresh status read checks that the server stored the new level, not only that the local
        // callbacks ran.
        assertEquals("HIGH", status().getLevelEV());
    }

    @Test
    public void aScheduleIsChangedAndReadBack() throws Exception {
        List<ChargingSchedule> list = schedules();
        assertEquals(3, list.size());
        // Edits go to a ChargingSchedule built from the second entry of the list just read.
        ChargingSchedule weekend = new ChargingSchedule(list.get(1));
        assertEquals("INTERVAL", weekend.getType());
        weekend.setStartTime("09:00");
        weekend.setEndTime("11:30");
        weekend.setEnabled(true);

        Outcome<ChargingSchedule> saved = new Outcome<>();
        PostChargingSchedulesExecutor post = new PostChargingSchedulesExecutor(host, view, saved);
        post.setSchedule(weekend);
        post.execute();
        await(() -> saved.successes == 1);

        // The check uses a fresh read rather than the edited object, so it proves the server kept
        // the change.
        ChargingSchedule back = schedules().get(1);
        assertEquals("09:00", back.getStartTime());
        assertTrue(back.isEnabled());
    }

    @Test
    public void anOverlappingScheduleIsRefused() throws Exception {
        ChargingSchedule weekend = new ChargingSchedule(schedules().get(1));
        // schedule 1 charges 22:00-06:00 on weekdays; this one would too, on Monday night
        weekend.setDays(new String[]{"MONDAY"});
        weekend.setStartTime("23:00");
        weekend.setEndTime("01:00");
        weekend.setEnabled(true);
        Outcome<ChargingSchedule> saved = new Outcome<>();
        PostChargingSchedulesExecutor post = new PostChargingSchedulesExecutor(host, view, saved);
        // Clears earlier dialogs so the await below can only see a dialog shown by this post.
        ShadowDialog.reset();
        post.setSchedule(weekend);
        post.execute();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, saved.successes);
        // The server's entry keeps its old 13:00 start and more than one day, so no part of the
        // refused edit was stored.
        assertEquals("13:00", schedules().get(1).getStartTime());
        assertFalse(schedules().get(1).getDaysAsStringArray().length == 1);
    }
}

package com.torlelor.uc.myjourney;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static com.torlelor.uc.myjourney.JourneyTestSupport.next;
import static com.torlelor.uc.myjourney.JourneyTestSupport.tap;
import static com.torlelor.uc.myjourney.JourneyTestSupport.text;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.myecontrol.MyEControlTabActivity;
import com.torlelor.uc.myjourney.trip.MyJourneyTripDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** My Journey and eControl as the user reaches them: from their cells on the services tab. */
@RunWith(RobolectricTestRunner.class)
public class JourneyScreensTest {

    private static final String MY_JOURNEY = "20005000";
    private static final String MY_ECONTROL = "20008000";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = JourneyTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first trip row of the list, once the list shows one. */
    private static View firstTripRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.myjourney_trip_card_item_row_distance) != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void theJourneyCellOpensTheTripsAndATripItsDetails() throws Exception {
        MainActivity main = JourneyTestSupport.openMain("ZFAJOURNEY0000002", MY_JOURNEY);
        // the main screen asks the modules again on each change; the cell keeps working
        main.update(new java.util.Observable(), null);
        tap(main.getMyJourneyView());
        MyJourneyTabActivity trips = next(main, MyJourneyTabActivity.class);
        RecyclerView list = trips.findViewById(R.id.main_expandable_recycler);
        await(() -> firstTripRow(list) != null);
        String distance = ((TextView) firstTripRow(list).findViewById(R.id.myjourney_trip_card_item_row_distance)).getText().toString();

        tap(firstTripRow(list));
        MyJourneyTripDetailsFragment details = next(trips, MyJourneyTripDetailsFragment.class);
        await(() -> text(details.getWindow().getDecorView()).contains(distance));
        assertNotNull(details.findViewById(R.id.myjourney_tripdetails_button_open_fullscreen_map));
    }

    @Test
    public void theEControlCellOpensChargeNowAndStartsCharging() throws Exception {
        MainActivity main = JourneyTestSupport.openMain("ZFAECONTROL000002", MY_ECONTROL);
        tap(main.getMyEControlView());
        MyEControlTabActivity screen = next(main, MyEControlTabActivity.class);
        await(() -> text(screen.findViewById(R.id.charging_view)).contains("46%"));
        assertTrue(text(screen.findViewById(R.id.charging_view)).contains(screen.getString(R.string.BEV_CN_04_02)));

        tap(screen.findViewById(R.id.image_oval_button));
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        await(() -> shadowOf(alarms).getNextScheduledAlarm() != null);
        tap(screen.findViewById(R.id.action_bar_right_icon));
        await(() -> text(screen.findViewById(R.id.charging_view)).contains(screen.getString(R.string.BEV_CN_02_02)));
        assertTrue(text(screen.findViewById(R.id.charging_view)).contains(screen.getString(R.string.BEV_CN_04_01)));
    }
}

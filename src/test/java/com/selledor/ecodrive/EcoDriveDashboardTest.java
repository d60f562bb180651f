/*
 * Drives the EcoDrive dashboard under Robolectric against the test server. In the first test, a
 * signed-in, registered user with one uploaded journey opens the dashboard from the host's cell.
 * The plot, the summary gallery, the journey details dialog and its eco tip are then checked in
 * that order, and each dialog is read back through ShadowDialog after the main looper is idled.
 * The second test builds a JourneyDetailsAdapter directly, with the super-app flag off and the
 * market put in the shared SessionBean session. The flag is put back in finally because Constants
 * holds static state that later tests see.
 */
package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selledor.ecodrive.adapter.JourneyDetailsAdapter;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.model.VolumeFormat;
import com.selledor.ecodrive.ui.EcoTipDialog;
import com.selledor.ecodrive.ui.JourneyDetailsDialog;
import com.torlelor.common.ecodriveModel.FuelSummary;
import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.mycar.SessionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

/** The dashboard the eco-index cell opens: its plot of journeys and their summary, a journey's details and their eco tips. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public class EcoDriveDashboardTest extends EcoDriveServerTest {

    @Test
    public void journeyOnThePlotOpensItsDetailsAndTheirTip() throws Exception {
        MainActivity host = signIn();
        register();
        // The four 50s are the journey that scores a full eco index, which is why the details
        // below must show "100".
        uploadJourney(createVehicle(), System.currentTimeMillis() - 86400000L, 50, 50, 50, 50);
        Intent started = tapEcoDriveCell(host);
        // setup() runs the activity through create, start and resume, so its views exist and are
        // attached.
        Activity dashboard = Robolectric.buildActivity(EcoDrive.class, started).setup().get();
        ViewGroup container = dashboard.findViewById(R.id.plot_container);
        // The plot is added to its container only after the journeys arrive, so the test waits for
        // the tagged view before reading it.
        await(() -> container.findViewWithTag("plot") != null);
        // One second of looper time lets layout and any delayed posts run, so the plot has a real
        // height for the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Plot plot = (Plot) container.findViewWithTag("plot");
        assertTrue(plot.isShown() && plot.getHeight() > 0);
        // the gallery's first page sums the journeys up: each value beside its label, the page as wide as they are
        TextView distance = dashboard.findViewById(R.id.total_distance_label);
        assertEquals(dashboard.getString(R.string.ecodrive_distance_label), distance.getText().toString());
        assertTrue(distance.getWidth() > 0);

        // Robolectric draws no frame, so the plot never places its points for a touch: the tap on
        // the journey is reported the way the plot reports it, through its listener.
        Field listener = Plot.class.getDeclaredField("mPlotListener");
        listener.setAccessible(true);
        ((Plot.PlotListener) listener.get(plot)).tapOnPoint(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getLatestDialog returns the dialog shown most recently, which must be the one the tap
        // opened.
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof JourneyDetailsDialog);
        assertEquals("100", ((TextView) details.findViewById(R.id.journey_ecoindex)).getText().toString());
        assertEquals(dashboard.getString(R.string.ecodrive_distance_label),
                ((TextView) details.findViewById(R.id.journey_total_distance_label)).getText().toString());

        details.findViewById(R.id.item_logo).performClick(); // the tip of the first driving category
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof EcoTipDialog);
        // Entry 1 of the titles array is the title that the first category's logo must show.
        assertEquals(dashboard.getResources().getStringArray(R.array.ecodrive_tip_titles)[1],
                ((TextView) tip.findViewById(R.id.tip_title)).getText().toString());
    }

    @Test
    public void journeyDetailsOutsideTheHostShowTheMarketsUnits() {
        Map<String, Object> session = SessionBean.getInstance().getSession();
        // The adapter reads the market and the currency side from the shared session, so both keys
        // are put there before it is built.
        session.put("ecodrive.extra.market_code", "IT");
        session.put("ecodrive.extra.currencysymbol.left", true);
        Journey journey = new Journey();
        journey.setStartTime(new Date(1765180800000L));
        FuelSummary fuel = new FuelSummary();
        fuel.setRatio(1);
        // With 2 units of fuel consumed, the row must read "2.00", formatted to two decimals,
        // followed by the litres symbol.
        fuel.setFuelConsumed(2);
        journey.setConventionalFuelSummary(fuel);
        // Turning the super-app flag off runs the adapter as it runs outside the host.
        Constants.setLAUNCH_SUPER_APP(false);
        try {
            JourneyDetailsAdapter adapter = new JourneyDetailsAdapter(RuntimeEnvironment.getApplication());
            adapter.setJourney(journey);
            // Idling runs whatever setJourney posted before the row is built.
            shadowOf(Looper.getMainLooper()).idle();
            // Passing a null convertView and parent makes getView inflate a new row for position
            // 0.
            TextView used = adapter.getView(0, null, null).findViewById(R.id.journey_used_fuel);
            assertEquals("2.00 " + VolumeFormat.Litres.getSymbol(RuntimeEnvironment.getApplication()), used.getText().toString());
        } finally {
            // The flag is static, so it is set back to true even when an assertion fails, or later
            // tests would run in the wrong mode.
            Constants.setLAUNCH_SUPER_APP(true);
        }
    }
}

/*
 * Checks that the Ecoville screen opened from the dashboard shows the population and CO2 savings
 * the server reports. After a journey is uploaded, the dashboard's Ecoville button starts
 * EcovilleActivity, whose intent is taken from the dashboard's shadow and then built. The expected
 * values are fetched separately from the ecovilleAggregation endpoint and pulled out of its XML
 * body with regular expressions.
 */
package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ecoville, opened from the dashboard: the community's population and CO2 saved as the server computes them. */
@RunWith(RobolectricTestRunner.class)
public class EcoDriveEcovilleTest extends EcoDriveServerTest {

    @Test
    public void showsTheCommunityValuesOfTheServer() throws Exception {
        register();
        uploadJourney(createVehicle(), System.currentTimeMillis() - 86400000L, 90, 90, 90, 90, 90, 90);
        Activity dashboard = Robolectric.buildActivity(EcoDrive.class, tapEcoDriveCell(signIn())).setup().get();
        dashboard.findViewById(R.id.button_ecoville).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be taken
        // only once.
        Activity ecoville = Robolectric.buildActivity(EcovilleActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        TextView co2 = ecoville.findViewById(R.id.tv_ecoville_text_co);
        // The CO2 text is filled only after the server answers, so every later check waits for it
        // to be non-empty.
        await(() -> co2.getText().length() > 0);

        String community = http("GET", BASE + "ecovilleAggregation", null, null);
        // The pattern matches the whole body, so replaceAll leaves just the captured TotalUsers
        // value.
        String users = community.replaceAll(".*<TotalUsers>([^<]*)<.*", "$1");
        // The cast drops any fraction: a saving of 12.7 is expected on screen as 12.
        int saved = (int) Double.parseDouble(community.replaceAll(".*<TotalCO2Savings>([^<]*)<.*", "$1"));
        assertEquals("Ecoville", ((TextView) ecoville.findViewById(R.id.tv_ecoville_title)).getText().toString());
        assertEquals(ecoville.getString(R.string.ecodrive_population) + " " + users,
                ((TextView) ecoville.findViewById(R.id.tv_ecoville_text_pop)).getText().toString());
        // Entry 0 of the mass formats is the unit that follows the number.
        String mass = ecoville.getResources().getStringArray(R.array.ecodrive_mass_format)[0];
        assertEquals(ecoville.getString(R.string.ecodrive_co2saving) + " " + saved + " " + mass, co2.getText().toString());
    }
}

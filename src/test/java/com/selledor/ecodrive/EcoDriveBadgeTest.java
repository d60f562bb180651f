package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.ecodrive.badge.BadgeService;
import com.selledor.ecodrive.badge.BadgeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The dashboard's badge analysis of the synced journeys and the badge screen showing the badges won. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public class EcoDriveBadgeTest extends EcoDriveServerTest {

    @Test
    public void badgesWonByTheSyncedJourneysAreShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        register();
        String vehicle = createVehicle();
        uploadJourney(vehicle, System.currentTimeMillis() - 86400000L, 50, 50, 50, 50); // eco-index 100
        Activity dashboard = Robolectric.buildActivity(EcoDrive.class, tapEcoDriveCell(signIn())).setup().get();
        Intent[] analysis = new Intent[1];
        await(() -> {
            Intent started = shadowOf(app).getNextStartedService(); // the host's own services were started first
            if (started != null && BadgeService.class.getName().equals(started.getComponent().getClassName())) {
                analysis[0] = started;
            }
            return analysis[0] != null;
        });
        Robolectric.buildIntentService(BadgeService.class, analysis[0]).create().startCommand(0, 1);
        BadgeStore store = new BadgeStore(app);
        await(() -> store.isBadge("newbie", vehicle) == 1); // the last of the checks

        dashboard.findViewById(R.id.badge).performClick();
        Activity badges = Robolectric.buildActivity(BadgeActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals("Badges", ((TextView) badges.findViewById(R.id.tv_badge_title)).getText().toString());
        GridView grid = badges.findViewById(R.id.gv_ecobadge_gridView);
        await(() -> grid.getAdapter() != null);
        StringBuilder won = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) { // a won badge has its pressed and focused images
            ImageView badge = (ImageView) grid.getAdapter().getView(i, null, grid);
            won.append(((StateListDrawable) badge.getDrawable()).getStateCount() > 1 ? '1' : '0');
        }
        // newbie (25 journeys), drive_social (100 shares), traveller (200 km), driving_king (4 stars on most
        // journeys) won, drive_greenlover (index 90) not: the dashboard hands it no index on this path
        assertEquals("00010", won.toString());
    }

    @Test
    public void socialBadgeIsCongratulatedOnceAndBadgesStayWonAfterFurtherJourneys() {
        Application app = RuntimeEnvironment.getApplication();
        BadgeStore store = new BadgeStore(app);
        store.addItem("drive_social", "V1", 100);
        store.addItem("newbie", "V1", 25); // won at the 25th journey, not yet sent to the server
        Intent journey = new Intent(app, BadgeService.class).putExtra("ecodrive.extra.vehicle", "V1");
        Robolectric.buildIntentService(BadgeService.class, journey).create().handleIntent();
        Robolectric.buildIntentService(BadgeService.class, journey).create().handleIntent(); // no new share
        int messages = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.selledor.ecodrive.badge.message".equals(sent.getAction())) {
                messages++;
            }
        }
        assertEquals(1, messages);
        assertTrue(store.getRow("V1").get("newbie"));
        assertTrue(store.getRow("V1").get("drive_social"));
    }
}

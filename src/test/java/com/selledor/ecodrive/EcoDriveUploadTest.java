package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Car data files left in the EcoDrive folder are uploaded by the service the dashboard starts. */
@RunWith(RobolectricTestRunner.class)
public class EcoDriveUploadTest extends EcoDriveServerTest {

    @Test
    public void dashboardUploadsTheCarDataFilesIntoJourneys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "iFiat/ecoDrive/Data");
        data.mkdirs();
        File map = new File(data, "eddrm." + VIN + ".bin"), trip = new File(data, "edd0001.bin");
        Files.write(map.toPath(), (VIN + "\nmap").getBytes(StandardCharsets.UTF_8));
        Files.write(trip.toPath(), (VIN + "\nstart,1765180800000\n0,30,2000,2\n10,60,2200,3\n20,60,2200,4\n")
                .getBytes(StandardCharsets.UTF_8));
        register();
        String vehicle = createVehicle();
        uploadJourney(vehicle, System.currentTimeMillis() - 86400000L, 50, 50, 50, 50);

        Activity dashboard = Robolectric.buildActivity(EcoDrive.class, tapEcoDriveCell(signIn())).setup().get();
        // a touch stops the gallery's auto-advance, whose flings never end while the test holds the clock
        dashboard.findViewById(R.id.ecoindex_gallery).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent[] started = new Intent[1];
        await(() -> { // the host's own services were started first; the dashboard starts this one once its journeys are synced
            started[0] = shadowOf(app).getNextStartedService();
            return started[0] != null && UploadBinService.class.getName().equals(started[0].getComponent().getClassName());
        });
        UploadBinService service = Robolectric.buildService(UploadBinService.class, started[0]).create().get();
        service.onHandleIntent(started[0]);
        await(() -> !trip.exists() && !map.exists()); // both deleted once the upload is done

        assertEquals(2, EcoDriveRulesTest.journeysSince(vehicle, 0).size()); // the earlier journey and the uploaded one
        await(() -> panelShows(dashboard, dashboard.getString(R.string.ecodrive_upload_done)));
        assertTrue(panelShows(dashboard, "Files found: 1")); // the trip file, not the map
    }

    private static boolean panelShows(Activity dashboard, String message) {
        ListAdapter panel = ((ListView) dashboard.findViewById(R.id.listview_upload)).getAdapter();
        for (int i = 0; panel != null && i < panel.getCount(); i++) {
            if (message.equals(panel.getItem(i))) {
                return true;
            }
        }
        return false;
    }
}

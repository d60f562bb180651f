/*
 * Checks a user whose only EcoDrive car is a van that is not the host's VIN. Tapping the cell
 * starts the vehicle list instead of the dashboard, and picking its single row opens a dashboard
 * that shows the load button. Setting the seek bar to 50 and pressing done must end with the
 * load-updated alert. The server's user record must then hold the load that LoadDialog maps 50
 * percent to, read back through EcoDriveRulesTest's run and getUser.
 */
package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.selledor.ecodrive.model.service.user.GetUserResponse;
import com.selledor.ecodrive.ui.LoadDialog;
import com.torlelor.uc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A user whose only car on EcoDrive is a van not known by the host's VIN: the vehicle list, its dashboard and load. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public class EcoDriveLoadTest extends EcoDriveServerTest {

    @Test
    public void vanDashboardSetsTheDefaultLoad() throws Exception {
        MainActivity host = signIn();
        register();
        String van = createVehicle("VF3VAN00000000001", "263"); // Doblo Cargo
        uploadJourney(van, System.currentTimeMillis() - 86400000L, 50, 50, 50, 50);
        Intent started = tapEcoDriveCell(host);
        // Because the van does not match the host's vehicle, the cell leads to the vehicle list
        // and not to EcoDrive.
        assertEquals(CarActivityNewRegistry.class.getName(), started.getComponent().getClassName());

        Activity cars = Robolectric.buildActivity(CarActivityNewRegistry.class, started).setup().get();
        ListView list = cars.findViewById(R.id.lv_cars);
        // The list is filled after the server answers, and it must hold exactly the one van.
        await(() -> list.getAdapter().getCount() == 1);
        // The click is given the row view for position 0 with id 0, as the list would report a
        // real tap.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity dashboard = Robolectric.buildActivity(EcoDrive.class, shadowOf(cars).getNextStartedActivity()).setup().get();
        View loadButton = dashboard.findViewById(R.id.load_menu_btn);
        assertEquals(View.VISIBLE, loadButton.getVisibility());

        loadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog load = ShadowDialog.getLatestDialog();
        assertTrue(load instanceof LoadDialog);
        ((SeekBar) load.findViewById(R.id.seekbar_load)).setProgress(50);
        load.findViewById(R.id.load_done).performClick();
        String updated = dashboard.getString(R.string.ecodrive_load_updated);
        // The alert appears only after the server has accepted the new load, so the test waits for
        // its message.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && updated.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        GetUserResponse user = (GetUserResponse) EcoDriveRulesTest.run(EcoDriveRulesTest.getUser(TOKEN));
        // The first driver is the only one this user has, and the expected load is converted from
        // percent by the dialog's own percentToLoad.
        assertEquals(((LoadDialog) load).percentToLoad(50), user.getUser().getDrivers()[0].getDefaultLoad());
    }
}

/*
 * Robolectric tests of adding a car from the vehicle list, checked against a server reached
 * through http and BASE. Robolectric only records the intents an activity starts. Each test
 * therefore takes the next recorded intent from the shadow, builds the target activity from it by
 * hand and clicks through, and passes results back the same way with receiveResult.
 * openBrandPicker holds the shared setup up to the brand picker.
 */
package com.selledor.ecodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ListView;

import com.selledor.ecodrive.adapter.MergedVehicle;
import com.selledor.ecodrive.model.registry.Colour;
import com.selledor.ecodrive.model.service.registry.GetAllColoursResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The vehicle list's add button: brand picker, add-car wizard, the car created on the server and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public class EcoDriveAddCarTest extends EcoDriveServerTest {

    @Test
    public void wizardAddsTheHostsCarToTheVehicleList() throws Exception {
        register();
        createVehicle("VF3VAN00000000001", "263"); // the user's only car is not the host's
        Activity cars = Robolectric.buildActivity(CarActivityNewRegistry.class, tapEcoDriveCell(signIn())).setup().get();
        ListView list = cars.findViewById(R.id.lv_cars);
        // Waiting for the single row ensures the list has finished its first load before the add
        // button is used.
        await(() -> list.getAdapter().getCount() == 1);
        Button add = cars.findViewById(R.id.button_add_car);
        assertEquals(cars.getString(R.string.ecodrive_add_car), add.getText().toString()); // not the wizard's success message

        add.performClick();
        // The click may start the picker later, so the test waits until an intent is recorded
        // before taking it.
        await(() -> shadowOf(cars).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult toBrands = shadowOf(cars).getNextStartedActivityForResult();
        Activity brands = Robolectric.buildActivity(SelectBrandActivity.class, toBrands.intent).setup().get();
        Gallery brand = brands.findViewById(R.id.gallery_car);
        brand.performItemClick(brand.getSelectedView(), 0, 0); // Fiat
        ShadowActivity.IntentForResult toWizard = shadowOf(brands).getNextStartedActivityForResult();
        Activity wizard = Robolectric.buildActivity(AddCarActivityNewRegistry.class, toWizard.intent).setup().get();
        Gallery model = wizard.findViewById(R.id.gallery_fiat);
        model.performItemClick(model.getSelectedView(), 0, 0); // the 500: one version, each step chosen by itself
        CheckBox startStop = wizard.findViewById(R.id.check_start_stop);
        await(() -> startStop.isChecked() && !startStop.isEnabled()); // the version is chosen: its start & stop
        wizard.findViewById(R.id.button_next_step_3).performClick();
        String added = "Your car has been added."; // the message a person reads, not its resource name
        // The dialog is matched on its message text as well as its type, so a different
        // AlertDialog does not end the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && added.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Results go back innermost first: the picker gets the wizard's result code, then the list
        // gets the picker's, with no data intent either time.
        shadowOf(brands).receiveResult(toWizard.intent, shadowOf(wizard).getResultCode(), null);
        shadowOf(cars).receiveResult(toBrands.intent, shadowOf(brands).getResultCode(), null);
        // Two rows: the earlier car at position 0 and the added one at position 1.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("500 - " + VIN, list.getAdapter().getItem(1)); // the host's car, by its VIN
    }

    @Test
    public void tappedBrandTileOpensThatBrandsWizard() throws Exception {
        Activity brands = openBrandPicker();
        Gallery brand = brands.findViewById(R.id.gallery_car);
        assertEquals(0, brand.getSelectedItemPosition()); // Fiat in the middle, the next brand beside it
        // Tile 1 must differ from tile 0 by commercial name; otherwise the final check could pass
        // even if the picker ignored which tile was tapped.
        String tapped = ((MergedVehicle) brand.getAdapter().getItem(1)).getModelCommercialName();
        assertNotEquals(((MergedVehicle) brand.getAdapter().getItem(0)).getModelCommercialName(), tapped);
        // Clicks tile 1 with its own child view, position and id, as a real tap on that tile
        // would.
        brand.performItemClick(brand.getChildAt(1), 1, brand.getAdapter().getItemId(1));
        assertEquals(tapped, shadowOf(brands).getNextStartedActivityForResult().intent.getStringExtra("ecodrive.extra.brand_code"));
    }

    @Test
    public void theOnlyColourOnOfferIsTheNewCarsColour() throws Exception {
        Activity brands = openBrandPicker();
        Gallery brand = brands.findViewById(R.id.gallery_car);
        brand.performItemClick(brand.getSelectedView(), 0, 0); // Fiat
        Intent toWizard = shadowOf(brands).getNextStartedActivityForResult().intent;
        Colour black = new Colour(); // the market sells the model in one colour
        black.setId("3");
        black.setName("black");
        black.setCommercialName("Nero");
        GetAllColoursResponse colours = new GetAllColoursResponse();
        colours.setColours(new Colour[]{black});
        // Added to the wizard's intent before the wizard is built, so the wizard starts with only
        // this colour to offer.
        toWizard.putExtra("ecodrive.extra.car.colour", colours);
        Activity wizard = Robolectric.buildActivity(AddCarActivityNewRegistry.class, toWizard).setup().get();
        Gallery model = wizard.findViewById(R.id.gallery_fiat);
        model.performItemClick(model.getSelectedView(), 0, 0);
        CheckBox startStop = wizard.findViewById(R.id.check_start_stop);
        await(() -> startStop.isChecked() && !startStop.isEnabled());
        wizard.findViewById(R.id.button_next_step_3).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Your car has been added.".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        // Reads the account back from the server to see what the wizard stored.
        String user = http("POST", BASE + "getUser", "{\"authToken\":\"" + TOKEN + "\"}", "application/json");
        // (?s) lets . match line breaks in the JSON. The pattern requires Nip, Registration and
        // Colour to be adjacent and in that order, with Registration null or any quoted string.
        // The response is used as the failure message.
        assertTrue(user, user.matches("(?s).*\"Nip\":\"" + VIN + "\",\"Registration\":(null|\"[^\"]*\"),\"Colour\":\"black\".*"));
    }

    /** The user with one car (not the host's) taps the vehicle list's add button; returns the brand picker. */
    private Activity openBrandPicker() throws Exception {
        register();
        createVehicle("VF3VAN00000000001", "263");
        Activity cars = Robolectric.buildActivity(CarActivityNewRegistry.class, tapEcoDriveCell(signIn())).setup().get();
        ListView list = cars.findViewById(R.id.lv_cars);
        await(() -> list.getAdapter().getCount() == 1);
        cars.findViewById(R.id.button_add_car).performClick();
        String picker = SelectBrandActivity.class.getName();
        // Intents started by other screens are discarded one at a time, returning false to keep
        // waiting, until the brand picker's intent is next.
        await(() -> {
            Intent next = shadowOf(cars).peekNextStartedActivity();
            if (next != null && !picker.equals(next.getComponent().getClassName())) {
                shadowOf(cars).getNextStartedActivity(); // a screen an earlier test's session opened on its way out
                return false;
            }
            return next != null;
        });
        Activity brands = Robolectric.buildActivity(SelectBrandActivity.class, shadowOf(cars).getNextStartedActivity()).setup().get();
        // Drains anything the picker started during setup, so a caller's next
        // getNextStartedActivityForResult returns the intent of its own tile tap.
        while (shadowOf(brands).getNextStartedActivity() != null) {
            // none but the tile tapped next
        }
        return brands;
    }
}

/*
 * Drives the Telepass Pay screens through Robolectric, from the services cell in MainActivity down
 * to the parking, fuel, trip-cost and logout flows. Each test starts its own StubServer and
 * reports the car's position to it first, because the zone searches look around that position.
 * Screens are reached with JourneyTestSupport's tap, next and await. next turns the intent a
 * screen started into the following activity, and dialogs are found on screen through
 * ShadowDialog. loggedInHome performs the login common to most tests, including confirming use on
 * a new device, and returns the home once its loading dialogs have closed.
 */
package com.torlelor.uc.telepasspay;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static com.torlelor.uc.myjourney.JourneyTestSupport.next;
import static com.torlelor.uc.myjourney.JourneyTestSupport.tap;
import static com.torlelor.uc.myjourney.JourneyTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.gflibrary.remotemanagement.RemoteManagementActivity;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.myjourney.JourneyTestSupport;
import com.torlelor.uc.myjourney.MyJourneyTabActivity;
import com.torlelor.uc.myjourney.trip.MyJourneyTripDetailsFragment;
import com.torlelor.uc.telepasspay.authentication.TelepassLoginActivity;
import com.torlelor.uc.telepasspay.fuelpayment.chooseammount.ChooseAmountPageActivity;
import com.torlelor.uc.telepasspay.fuelpayment.codepage.CodePageActivity;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.GasStationsPageActivity;
import com.torlelor.uc.telepasspay.home.TelepassHomeActivity;
import com.torlelor.uc.telepasspay.parkingpayment.parkingongoing.ParkingOngoingActivity;
import com.torlelor.uc.telepasspay.parkingpayment.parkingreport.ParkingReportActivity;
import com.torlelor.uc.telepasspay.parkingpayment.parkingzone.ZonePageFragment;
import com.torlelor.uc.telepasspay.parkingpayment.setextendparking.ExtendParkingActivity;
import com.torlelor.uc.telepasspay.parkingpayment.setextendparking.SetParkingActivity;
import com.torlelor.uc.telepasspay.tripcost.TripCostActivity;
import com.torlelor.uc.telepasspay.util.BaseNotificationPublisher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;
import stubserver.TelepassRoutes;

/** Telepass Pay as the user reaches it: its cell on the services tab, then login, home and parking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TelepassScreensTest {

    private static final String VIN = "ZFATELEPASS000001";
    /**
     * Service codes passed to openMain, so MainActivity shows the matching cells.
     */
    private static final String TELEPASS_PAY = "20004000";
    private static final String MY_JOURNEY = "20005000";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Clears dialogs recorded by an earlier test; otherwise shown() could return a view from
        // one of them.
        ShadowDialog.reset();
        // Unlike the other classes, the server here lives for a single test and is stopped in
        // tearDown.
        server = AppStart.startStubServer();
        // the car reports where it stands (the Telepass screens search around it)
        HttpURLConnection report = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT
                + "/targa/vehicle-position/" + VIN).openConnection();
        report.setRequestMethod("POST");
        report.setDoOutput(true);
        try (OutputStream out = report.getOutputStream()) {
            out.write("{\"latitude\":45.0770,\"longitude\":7.6803}".getBytes(StandardCharsets.UTF_8));
        }
        // A refused position report fails here, instead of surfacing later as a timeout on an
        // empty zone list.
        assertEquals(200, report.getResponseCode());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the phone number and PIN into the login screen and sends them. */
    private static void logIn(TelepassLoginActivity login, String phone, String pin) {
        ((TextView) login.findViewById(R.id.telepass_UCEditText_phonenumber)).setText(phone);
        ((TextView) login.findViewById(R.id.telepass_UCEditText_pincode)).setText(pin);
        tap(login.findViewById(R.id.telepasspay_button_login));
    }

    /** A view of a dialog on screen. */
    private static View shown(int id) {
        // Only dialogs that are still showing count. null means none of them has the id yet, which
        // the await conditions poll on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    /** Opens Telepass Pay from its cell, logs the demo account in on this new device and opens the home. */
    private static TelepassHomeActivity loggedInHome(String... services) throws Exception {
        // The services named are the subscriptions openMain gives the vehicle VIN.
        return loggedInHome(JourneyTestSupport.openMain(VIN, services));
    }

    private static TelepassHomeActivity loggedInHome(MainActivity main) throws Exception {
        tap(main.getTelepassPayView());
        TelepassLoginActivity login = next(main, TelepassLoginActivity.class);
        logIn(login, TelepassRoutes.DEMO_PHONE, TelepassRoutes.DEMO_PIN);
        // a new device: the service asks first whether to use Telepass Pay here
        await(() -> shown(R.id.telepass_confirm_device_subscriber_button_ok) != null);
        tap(shown(R.id.telepass_confirm_device_subscriber_button_ok));
        // The login screen has started its next activity once the device is confirmed.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        VINObject car = LoginDataInterface.getInstance().getDefaultVINObject();
        // The login stored a non-empty Telepass token and the demo phone as username on the
        // default vehicle.
        assertTrue(car.getTelepassToken().length() > 0);
        assertEquals(TelepassRoutes.DEMO_PHONE, car.getTelepassUsername());
        TelepassHomeActivity home = next(login, TelepassHomeActivity.class);
        // the home has read the running parking and fuel orders when its loader goes
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return home;
    }

    /** Taps the first row of a list once it shows one, and returns the activity that opens. */
    private static <T extends Activity> T openFirstRow(Activity screen, int listId, Class<T> expected) throws Exception {
        // The list fills only after its data arrives, so the tap waits for a first child.
        RecyclerView list = screen.findViewById(listId);
        await(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0));
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen, expected);
    }

    @Test
    public void theTelepassCellLogsInThenTheHomeFindsTheZonesAroundTheCar() throws Exception {
        TelepassHomeActivity home = loggedInHome(TELEPASS_PAY);
        tap(home.findViewById(R.id.telepass_parking_item));
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity zones = next(home, ZonePageFragment.class);
        // the two zones the car stands in, not the one across town
        String shown = text(zones.getWindow().getDecorView());
        // Both names of the zones around the car must appear, while "Parchi" must not.
        assertTrue(shown, shown.contains("Centro - strisce blu") && shown.contains("Centro - residenti"));
        assertFalse(shown.contains("Parchi"));
    }

    @Test
    public void aZoneIsPaidForAnHourExtendedThenStopped() throws Exception {
        TelepassHomeActivity home = loggedInHome(TELEPASS_PAY);
        tap(home.findViewById(R.id.telepass_parking_item));
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        ZonePageFragment zones = next(home, ZonePageFragment.class);
        // the zone the car stands in first
        SetParkingActivity set = openFirstRow(zones, R.id.parking_payment_zone_page_recycler_view, SetParkingActivity.class);
        LinearLayout hours = set.findViewById(R.id.telepass_parking_hours_picker);
        // The picker's second child; the price below shows it stands for one hour.
        tap(hours.getChildAt(1));
        await(() -> set.findViewById(R.id.telepass_parking_button).isEnabled());
        // an hour at the zone's tariff of 2.50 an hour
        assertEquals("2,50  \u20ac", ((TextView) set.findViewById(R.id.telepass_parking_price)).getText().toString());
        tap(set.findViewById(R.id.telepass_parking_button));
        // Confirms the vehicle in the dialog that opens from the parking button.
        tap(shown(R.id.telepass_confirm_vechicle_button_save));
        // the first parking tells once to take the paper ticket off the windscreen
        await(() -> shown(R.id.telepass_explose_paper_cupon_button_ok) != null);
        tap(shown(R.id.telepass_explose_paper_cupon_button_ok));
        ParkingOngoingActivity first = next(set, ParkingOngoingActivity.class);
        assertTrue(text(first.getWindow().getDecorView()).contains("AB123CD"));
        // its reminders: the one ten minutes before the end says so, the one at the end that it has ended
        int reminders = 0;
        // Only alarms aimed at BaseNotificationPublisher are counted. One with OPEN_EXTEND set
        // must end with "ends in 10 minutes.", any other with "has ended.", and exactly two must
        // be found.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) first.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent reminder = shadowOf(alarm.operation).getSavedIntent();
            if (!BaseNotificationPublisher.class.getName().equals(reminder.getComponent().getClassName())) {
                continue;
            }
            String says = reminder.getStringExtra(BaseNotificationPublisher.NOTIFICATION_TEXT);
            assertTrue(says, says.endsWith(reminder.getBooleanExtra(BaseNotificationPublisher.OPEN_EXTEND, false)
                    ? "ends in 10 minutes." : "has ended."));
            reminders++;
        }
        assertEquals(2, reminders);
        // a running parking of an hour in a two-hour zone can be stopped and extended
        for (int button : new int[]{R.id.UCButton2, R.id.UCButton}) {
            assertTrue(first.findViewById(button).isShown() && first.findViewById(button).isEnabled());
        }

        // another hour
        tap(first.findViewById(R.id.UCButton));
        ExtendParkingActivity extend = next(first, ExtendParkingActivity.class);
        tap(((LinearLayout) extend.findViewById(R.id.telepass_parking_hours_picker)).getChildAt(1));
        await(() -> extend.findViewById(R.id.telepass_parking_button).isEnabled());
        // the price is the whole parking's, now two hours
        assertEquals("5,00 \u20ac", ((TextView) extend.findViewById(R.id.telepass_parking_price)).getText().toString());
        tap(extend.findViewById(R.id.telepass_parking_button));
        await(() -> shadowOf(extend).peekNextStartedActivity() != null);
        ParkingOngoingActivity ongoing = next(extend, ParkingOngoingActivity.class);
        String extended = text(ongoing.getWindow().getDecorView());
        // The ongoing screen now shows 120 minutes and the new total.
        assertTrue(extended, extended.contains("120 min") && extended.contains("5,00 \u20ac"));

        tap(ongoing.findViewById(R.id.UCButton2));
        tap(shown(R.id.telepass_stop_vechicle_button_save));
        await(() -> shadowOf(ongoing).peekNextStartedActivity() != null);
        ParkingReportActivity report = next(ongoing, ParkingReportActivity.class);
        // stopped at once: one started minute is paid, the rest of the hour is not
        String shown = text(report.getWindow().getDecorView());
        // Stopped right after the extension, only 0,05 is charged.
        assertTrue(shown, shown.contains("0,05 \u20ac"));
    }

    @Test
    public void aParkingStoppedFromTheHomeCardTakesTheCardOffTheHome() throws Exception {
        TelepassHomeActivity first = loggedInHome(TELEPASS_PAY);
        tap(first.findViewById(R.id.telepass_parking_item));
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        ZonePageFragment zones = next(first, ZonePageFragment.class);
        SetParkingActivity set = openFirstRow(zones, R.id.parking_payment_zone_page_recycler_view, SetParkingActivity.class);
        tap(((LinearLayout) set.findViewById(R.id.telepass_parking_hours_picker)).getChildAt(1));
        await(() -> set.findViewById(R.id.telepass_parking_button).isEnabled());
        tap(set.findViewById(R.id.telepass_parking_button));
        tap(shown(R.id.telepass_confirm_vechicle_button_save));
        await(() -> shown(R.id.telepass_explose_paper_cupon_button_ok) != null);
        tap(shown(R.id.telepass_explose_paper_cupon_button_ok));
        ParkingOngoingActivity started = next(set, ParkingOngoingActivity.class);
        // back on the home, the running parking has its card
        tap(started.findViewById(R.id.telepass_parking_ongoing_go_back_home));
        // Robolectric records the started intent without opening it, so the home is built from
        // that intent; the controller is kept so it can be paused and resumed below.
        ActivityController<TelepassHomeActivity> home = Robolectric.buildActivity(TelepassHomeActivity.class,
                shadowOf(started).getNextStartedActivity()).setup();
        View card = home.get().findViewById(R.id.telepass_parking_inprogress);
        await(() -> card.getVisibility() == View.VISIBLE);
        // the user stops it from the card, then comes back to the home
        tap(card);
        ParkingOngoingActivity ongoing = next(home.get(), ParkingOngoingActivity.class);
        tap(ongoing.findViewById(R.id.UCButton2));
        tap(shown(R.id.telepass_stop_vechicle_button_save));
        await(() -> shadowOf(ongoing).peekNextStartedActivity() != null);
        // Pause and resume make the home read the orders again.
        home.pause().resume();
        // the home has read the orders again when its loader goes
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAsNotValid() throws Exception {
        String phone = "+393339876543";
        // A second user, whose phone the flow below treats as not yet verified.
        TelepassRoutes.addUser(phone, "654321");
        MainActivity main = JourneyTestSupport.openMain(VIN, TELEPASS_PAY);
        tap(main.getTelepassPayView());
        TelepassLoginActivity login = next(main, TelepassLoginActivity.class);
        logIn(login, phone, "654321");
        await(() -> shown(R.id.telepass_confirm_device_subscriber_button_ok) != null);
        tap(shown(R.id.telepass_confirm_device_subscriber_button_ok));
        // the account's phone is not verified yet: a code goes by SMS and its page opens
        await(() -> TelepassRoutes.sentCode(phone, false) != null
                && login.findViewById(R.id.telepass_confirm_phone_number_button_verifiy) != null);
        // The code the server sent by SMS for this phone; false is the same flag the wait above
        // used.
        String sent = TelepassRoutes.sentCode(phone, false);
        int[] boxes = {R.id.telepass_confirm_phone_number_editText1, R.id.telepass_confirm_phone_number_editText2,
                R.id.telepass_confirm_phone_number_editText3, R.id.telepass_confirm_phone_number_editText4,
                R.id.telepass_confirm_phone_number_editText5, R.id.telepass_confirm_phone_number_editText6};
        for (int i = 0; i < 6; i++) {
            // each digit one off the one sent
            ((TextView) login.findViewById(boxes[i])).setText(String.valueOf((sent.charAt(i) - '0' + 1) % 10));
        }
        tap(login.findViewById(R.id.telepass_confirm_phone_number_button_verifiy));
        await(() -> shown(R.id.custom_dialog_message) != null);
        // The refusal shows the TLP_DCR_ER_07_06 text in the app's custom dialog.
        assertEquals(login.getString(R.string.TLP_DCR_ER_07_06),
                ((TextView) shown(R.id.custom_dialog_message)).getText().toString());
    }

    @Test
    public void fuelIsPaidAtTheNearestStationAndShowsInTheTripCost() throws Exception {
        // My Journey is subscribed as well, because the trip cost is reached from a trip's
        // details.
        MainActivity main = JourneyTestSupport.openMain(VIN, TELEPASS_PAY, MY_JOURNEY);
        TelepassHomeActivity home = loggedInHome(main);
        tap(home.findViewById(R.id.telepass_fuel_item));
        GasStationsPageActivity stations = next(home, GasStationsPageActivity.class);
        RecyclerView list = stations.findViewById(R.id.linearLayout);
        await(() -> list.getChildCount() > 0);
        // a row reads "Q8 - 1.0 km": the brand and its dash are on the distance's line
        int[] brand = new int[2];
        int[] distance = new int[2];
        list.getChildAt(0).findViewById(R.id.fuel_payment_gas_station_recycler_item_label_bold).getLocationInWindow(brand);
        list.getChildAt(0).findViewById(R.id.fuel_payment_gas_station_recycler_item_label).getLocationInWindow(distance);
        // Equal y positions put the bold brand label and the distance label on one line.
        assertEquals(brand[1], distance[1]);
        tap(list.getChildAt(0));
        // The button with this id leads on to the amount page once a station is chosen.
        tap(stations.findViewById(R.id.telepass_parking_report_go_back_home));
        ChooseAmountPageActivity amounts = next(stations, ChooseAmountPageActivity.class);
        RecyclerView choices = amounts.findViewById(R.id.linearLayout_ammount_selelction);
        // The amount page is read only once its list has at least three choices, so the third
        // child exists.
        await(() -> choices.getChildCount() > 2);
        // 20 euro
        tap(choices.getChildAt(2));
        tap(amounts.findViewById(R.id.telepass_parking_report_go_back_home));
        await(() -> shadowOf(amounts).peekNextStartedActivity() != null);
        CodePageActivity code = next(amounts, CodePageActivity.class);
        // The fuel payment code is kept on the default vehicle, and the code page shows it,
        // possibly with spaces between its characters.
        String payment = LoginDataInterface.getInstance().getDefaultVINObject().getTelepassFuelPaymentCode();
        assertEquals(6, payment.length());
        assertTrue(text(code.getWindow().getDecorView()).replace(" ", "").contains(payment));
        // the code runs out: its alarm tells the code page, which closes and goes back to the home
        long expiry = LoginDataInterface.getInstance().getDefaultVINObject().getTelepassFuelPaymentExpiration();
        // The alarm whose trigger time equals the code's stored expiration is fired by hand; the
        // idle then lets the code page react to it.
        shadowOf((AlarmManager) code.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> a.getTriggerAtMs() == expiry).findFirst().get().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(code.isFinishing());
        assertEquals(TelepassHomeActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());

        // the trip that ends now cost the fuel bought during it
        JourneyTestSupport.carDrives(VIN, JourneyTestSupport.TORINO, System.currentTimeMillis() - 3600_000L,
                JourneyTestSupport.MILANO, System.currentTimeMillis());
        tap(main.getMyJourneyView());
        MyJourneyTabActivity trips = next(main, MyJourneyTabActivity.class);
        RecyclerView tripList = trips.findViewById(R.id.main_expandable_recycler);
        await(() -> tripList.getChildCount() > 1);
        View row = null;
        // Takes the first row that has a distance field, that is, a trip card rather than another
        // kind of row.
        for (int i = 0; i < tripList.getChildCount() && row == null; i++) {
            if (tripList.getChildAt(i).findViewById(R.id.myjourney_trip_card_item_row_distance) != null) {
                row = tripList.getChildAt(i);
            }
        }
        tap(row);
        MyJourneyTripDetailsFragment details = next(trips, MyJourneyTripDetailsFragment.class);
        // the cost page is for the trip the details show once they have arrived
        TextView duration = details.findViewById(R.id.myjourney_tripdetail_time);
        // The duration ending in " min" marks that the trip details have loaded; only then does
        // the cost view belong to this trip.
        await(() -> duration.getText().toString().endsWith(" min"));
        View cost = details.findViewById(R.id.telepass_cost_enabled);
        assertEquals(View.VISIBLE, cost.getVisibility());
        tap(cost);
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        Activity costs = next(details, TripCostActivity.class);
        await(() -> text(costs.getWindow().getDecorView()).contains("\u20ac"));
        String shown = text(costs.getWindow().getDecorView());
        // The cost page must show the TLP_27_06 label and the 20 euro bought.
        assertTrue(shown, shown.contains(costs.getString(R.string.TLP_27_06)) && shown.contains("20.0 \u20ac"));
    }

    @Test
    public void theTelepassSessionRunsOutAndThePinDialogLogsOut() throws Exception {
        MainActivity main = JourneyTestSupport.openMain(VIN, TELEPASS_PAY);
        loggedInHome(main);
        VINObject car = LoginDataInterface.getInstance().getDefaultVINObject();
        // An expiry of 1 ms after the epoch, long past, so the next opening of the home asks for
        // the PIN again.
        car.setTelepassTokenExpiration(1);
        // the home asks again for the PIN before it reads the orders; the user logs out instead
        tap(main.getTelepassPayView());
        TelepassHomeActivity home = next(main, TelepassHomeActivity.class);
        await(() -> shown(R.id.telepass_logout) != null);
        tap(shown(R.id.telepass_logout));
        await(() -> shadowOf(home).peekNextStartedActivity() != null);

        // Logging out leaves the token and the username as empty strings on the same VINObject.
        assertEquals("", car.getTelepassToken());
        assertEquals("", car.getTelepassUsername());
        Intent back = shadowOf(home).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds however the
        // intent names MainActivity.
        assertEquals(MainActivity.class.getName(),
                home.getPackageManager().resolveActivity(back, 0).activityInfo.name);
    }

    @Test
    public void findMyCarOpensTheZonesAroundTheCar() throws Exception {
        // find my car's subscription, and a Telepass Pay login on this vehicle
        MainActivity main = JourneyTestSupport.openMain(VIN, TELEPASS_PAY, "20000003");
        loggedInHome(main);
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that the remote management screen can read the simulated location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RemoteManagementActivity remote = Robolectric.buildActivity(RemoteManagementActivity.class).setup().get();
        // the phone is a few streets away from the car
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.0750);
        here.setLongitude(7.6790);
        here.setTime(System.currentTimeMillis());
        // the tap works once the car and the phone are placed: the screen then shows their distance
        await(() -> {
            // The location is simulated again on every poll, so it reaches the screen even if the
            // screen starts listening after the first attempt.
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
            TextView distance = remote.findViewById(R.id.car_distance_value);
            return remote.findViewById(R.id.telepass_parking_notinprogress) != null
                    && remote.findViewById(R.id.telepass_parking_notinprogress).getVisibility() == View.VISIBLE
                    && distance != null && distance.getText().length() > 0 && !"--".contentEquals(distance.getText());
        });
        tap(remote.findViewById(R.id.telepass_parking_notinprogress));
        await(() -> shadowOf(remote).peekNextStartedActivity() != null);
        ZonePageFragment zones = next(remote, ZonePageFragment.class);
        RecyclerView list = zones.findViewById(R.id.parking_payment_zone_page_recycler_view);
        await(() -> list.getChildCount() > 0);
        // The zone the car stands in is listed, as on the home's own parking path.
        assertTrue(text(zones.getWindow().getDecorView()).contains("Centro - strisce blu"));
    }
}

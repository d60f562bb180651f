/*
 * Walks the app through its screens the way a user would: a StubServer is started for each test,
 * JourneyTestSupport seeds drives and opens MainActivity with the chosen cells, and taps lead from
 * the services-tab cells into the My Journey and eControl screens. next gives the following screen
 * of a given type, and activity results are handed back with receiveResult because Robolectric
 * does not deliver them by itself. Asynchronous server work is awaited through the text the views
 * show. The eControl timeouts are fired at once by sending the alarm that timeoutAlarm finds.
 */
package com.torlelor.uc.myjourney;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.BOLOGNA;
import static com.torlelor.uc.myjourney.JourneyTestSupport.MILANO;
import static com.torlelor.uc.myjourney.JourneyTestSupport.TORINO;
import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static com.torlelor.uc.myjourney.JourneyTestSupport.next;
import static com.torlelor.uc.myjourney.JourneyTestSupport.tap;
import static com.torlelor.uc.myjourney.JourneyTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.myecontrol.MyEControlObjBean;
import com.torlelor.uc.myecontrol.MyEControlTabActivity;
import com.torlelor.uc.myecontrol.activities.ChargingScheduleActivity;
import com.torlelor.uc.myecontrol.executors.BaseExecutor;
import com.torlelor.uc.myecontrol.executors.GetChargingStatusExecutor;
import com.torlelor.uc.myecontrol.helpers.EControlNotificationPublisher;
import com.torlelor.uc.myecontrol.views.expandablelayout.ExpandableLayout;
import com.torlelor.uc.myecontrol.views.schedule.ScheduleView;
import com.torlelor.uc.myjourney.trip.MyJourneyTripDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import stubserver.StubServer;

/** My Journey and eControl as the user reaches them: from their cells on the services tab. */
@RunWith(RobolectricTestRunner.class)
public class JourneyScreensTest {

    /**
     * These codes are passed to openMain together with each VIN and are used exactly as given.
     */
    private static final String MY_JOURNEY = "20005000";
    private static final String MY_ECONTROL = "20008000";
    /**
     * One hour in milliseconds, used to place the seeded drives in the past relative to the
     * current time.
     */
    private static final long HOUR = 3600_000L;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // No sign-in happens here; each test opens the main screen with its own VIN through
        // JourneyTestSupport.
        server = AppStart.startStubServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theJourneyCellOpensTheTripsAndATripItsDetails() throws Exception {
        long now = System.currentTimeMillis();
        // One drive from TORINO to MILANO, ending an hour ago, so the list gets at least one trip
        // row.
        JourneyTestSupport.carDrives("ZFAJOURNEY0000002", TORINO, now - 2 * HOUR, MILANO, now - HOUR);
        MainActivity main = JourneyTestSupport.openMain("ZFAJOURNEY0000002", MY_JOURNEY);
        // the main screen asks the modules again on each change; the cell keeps working
        main.update(new Observable(), null);
        tap(main.getMyJourneyView());
        MyJourneyTabActivity trips = next(main, MyJourneyTabActivity.class);
        RecyclerView list = trips.findViewById(R.id.main_expandable_recycler);
        // Rows load asynchronously, and tripRows leaves out day headers, so this waits for a real
        // trip row.
        await(() -> !tripRows(list).isEmpty());
        // the category filter shows when its icon is tapped, and only then
        View personal = trips.findViewById(R.id.myjourney_filter_bar_radio_button_personal);
        assertFalse(personal.isShown());
        tap(trips.findViewById(R.id.myjourney_icon_filter));
        assertTrue(personal.isShown());
        tap(trips.findViewById(R.id.myjourney_icon_filter));
        // The first row's distance text is kept so the same trip can be recognised on its details
        // screen.
        String distance = ((TextView) tripRows(list).get(0).findViewById(R.id.myjourney_trip_card_item_row_distance)).getText().toString();

        tap(tripRows(list).get(0));
        MyJourneyTripDetailsFragment details = next(trips, MyJourneyTripDetailsFragment.class);
        await(() -> text(details.getWindow().getDecorView()).contains(distance));
        // the drive the car reported
        assertTrue(text(details.getWindow().getDecorView()).contains((String) TORINO[0]));
        assertTrue(text(details.getWindow().getDecorView()).contains((String) MILANO[0]));
        assertNotNull(details.findViewById(R.id.myjourney_tripdetails_button_open_fullscreen_map));
        // its back arrow shows on the dark bar above it
        ImageView back = details.findViewById(R.id.back);
        assertNotNull(back.getImageTintList());
        // Tint and bar background are compared by luminance on its 0 to 1 scale; a gap above 0.5
        // means a light arrow on a dark bar.
        assertTrue(Color.luminance(back.getImageTintList().getDefaultColor())
                - Color.luminance(((ColorDrawable) ((View) back.getParent()).getBackground()).getColor()) > 0.5f);
        // its black texts stand on a light page, not on the dark background behind it
        View page = (View) details.findViewById(R.id.nestedScrollView).getParent();
        assertTrue(page.getBackground() instanceof ColorDrawable
                && Color.luminance(((ColorDrawable) page.getBackground()).getColor()) > 0.5f);

        // renamed and filed as business
        tap(details.findViewById(R.id.myjourney_tripdetail_icon_edit));
        // The edit popup is taken as the latest dialog, so the tap is expected to have shown it
        // synchronously.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.myjourney_UCEditText_triptitle)).setText("Client visit");
        ((TextView) edit.findViewById(R.id.myjourney_UCEditText_tripNotes)).setText("Parked in Via Po");
        tap(edit.findViewById(R.id.myjourney_tripdetail_popup_radiobutoon_business));
        tap(edit.findViewById(R.id.myjourney_edittrip_pop_up_button_save));
        await(() -> text(details.getWindow().getDecorView()).contains("Client visit"));
        assertTrue(text(details.getWindow().getDecorView()).contains("Business"));

        // back to the list and in again: the notes stay folded until Notes is tapped
        details.onBackPressed();
        // Robolectric does not pass activity results on by itself, so the details screen's result
        // code and intent are handed to the trips screen here, which lets the list pick up the
        // edit.
        shadowOf(trips).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // the trip's own row takes the new name, below its day's header
        await(() -> text(tripRows(list).get(0)).contains("Client visit"));
        tap(tripRows(list).get(0));
        MyJourneyTripDetailsFragment again = next(trips, MyJourneyTripDetailsFragment.class);
        await(() -> text(again.getWindow().getDecorView()).contains("Client visit"));
        assertFalse(text(again.getWindow().getDecorView()).contains("Parked in Via Po"));
        tap(again.findViewById(R.id.myjournay_tripdetails_notesbutton));
        assertTrue(text(again.getWindow().getDecorView()).contains("Parked in Via Po"));

        // Export turns green until the mail app returns
        ImageView export = again.findViewById(R.id.myjourney_tripdetail_icon_export);
        // Drawables are compared by ConstantState because each getDrawable call returns a new
        // object, while drawables loaded from the same resource share their constant state.
        assertSame(again.getDrawable(R.drawable.myjourney_export).getConstantState(), export.getDrawable().getConstantState());
        tap(export);
        assertSame(again.getDrawable(R.drawable.myjourney_export_active).getConstantState(), export.getDrawable().getConstantState());
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda keep the started intent; the chooser starts
        // asynchronously, so it is polled for.
        await(() -> (chooser[0] = shadowOf(again).getNextStartedActivity()) != null);
        // Answering that intent with RESULT_OK plays the mail app returning, after which the icon
        // must switch back.
        shadowOf(again).receiveResult(chooser[0], Activity.RESULT_OK, null);
        assertSame(again.getDrawable(R.drawable.myjourney_export).getConstantState(), export.getDrawable().getConstantState());
    }

    @Test
    public void aMainScreenDestroyedAsTheDeviceTurnsIsLetGoByTheJourneyAndEControlCells() throws Exception {
        JourneyTestSupport.openMain("ZFAECONTROL000007", MY_JOURNEY, MY_ECONTROL);
        // A second MainActivity is only created, not resumed, and is then destroyed, as happens
        // when the device turns.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).create();
        // Running the queued main-looper work lets the cells exist before they are checked and the
        // screen is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity gone = turned.get();
        assertNotNull(gone.getMyJourneyView());
        assertNotNull(gone.getMyEControlView());
        turned.destroy();
        // the modules keep neither the destroyed screen nor the cells built on it
        Object journey = SessionBean.getInstance().getSession().get(SessionBean.MY_JOURNEY_OBJ);
        Object eControl = SessionBean.getInstance().getSession().get(SessionBean.MY_ECONTROL_OBJ);
        // A module missing from the session also passes; if it is present, its delegate must not
        // be the destroyed screen.
        assertTrue(journey == null || ((MyJourneyObjBean) journey).getDelegate() != gone);
        assertTrue(eControl == null || ((MyEControlObjBean) eControl).getDelegate() != gone);
        // the next main screen gets cells of its own, which open their modules
        MainActivity main = JourneyTestSupport.openMain("ZFAECONTROL000007", MY_JOURNEY, MY_ECONTROL);
        tap(main.getMyJourneyView());
        // getNextStartedActivity removes the intent it returns, so the following check sees only
        // the eControl start.
        assertEquals(MyJourneyTabActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.getMyEControlView());
        assertEquals(MyEControlTabActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEControlCellOpensChargeNowStartsChargingAndTellsOfATimeout() throws Exception {
        MyEControlTabActivity screen = openEControl("ZFAECONTROL000002");
        // Waits for the first status read to reach the charging view before any check of its text.
        await(() -> text(screen.findViewById(R.id.charging_view)).contains("46%"));
        // the car charges at the medium level
        assertTrue(text(screen.findViewById(R.id.charging_view)).contains("Charging level: medium"));
        assertTrue(text(screen.findViewById(R.id.charging_view)).contains(screen.getString(R.string.BEV_CN_04_02)));

        // Starts charging; the notification checked below shows the car did not confirm before the
        // timeout.
        tap(screen.findViewById(R.id.image_oval_button));
        // no answer from the car within two minutes: the user is told
        timeoutAlarm(screen).send();
        // Lets the alarm's broadcast run on the main looper before the notifications are counted.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(screen.getString(R.string.BEV_CI_31),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
        // the status read again: the car is charging
        tap(screen.findViewById(R.id.action_bar_right_icon));
        await(() -> text(screen.findViewById(R.id.charging_view)).contains(screen.getString(R.string.BEV_CN_02_02)));
        assertTrue(text(screen.findViewById(R.id.charging_view)).contains(screen.getString(R.string.BEV_CN_04_01)));

        // the schedules tab: each section, folded, names itself once
        ((ViewPager) screen.findViewById(R.id.myecontrol_view_pager)).setCurrentItem(1);
        ExpandableLayout intervals = screen.findViewById(R.id.layout_charging_interval);
        String name = text(intervals.findViewById(R.id.collapsible_header_row));
        // Folded, the section's whole text equals its header's text, the section name followed by
        // a line break.
        assertEquals(screen.getString(R.string.BEV_CI_01) + "\n", name);
        assertEquals(name, text(intervals));
        // opened (a tap on its header), it shows its schedules under its name, named once
        ScheduleView first = scheduleView(screen, "Schedule 1");
        // Matching first and last positions mean the name appears exactly once in the opened
        // section.
        assertEquals(text(intervals).indexOf(name), text(intervals).lastIndexOf(name));
        // a tap on a schedule opens its editor
        tap(first);
        ChargingScheduleActivity editor = next(screen, ChargingScheduleActivity.class);
        assertTrue(text(editor.getWindow().getDecorView()).contains("Schedule 1"));
    }

    @Test
    public void aChargingLevelChosenOnTheSettingsTabIsAppliedToTheCar() throws Exception {
        MyEControlTabActivity screen = openEControl("ZFAECONTROL000003");
        View selector = screen.findViewById(R.id.charging_level_selector);
        // the level the car charges at: medium, 5.4 kW
        await(() -> text(selector).contains("5,4"));
        ((TabLayout) screen.findViewById(R.id.myecontrol_tabs)).getTabAt(2).select();
        tap(screen.findViewById(R.id.text_high));
        assertTrue(text(selector).contains("7,6"));
        tap(screen.findViewById(R.id.action_bar_right_icon));
        // Waits until the screen's remote action label reads RM_06_01 after the save.
        await(() -> screen.getString(R.string.RM_06_01).equals(((TextView) screen.findViewById(R.id.remote_action_type)).getText().toString()));

        // the car's confirmation does not come: after two minutes the status is read again and
        // holds the level the car now charges at
        timeoutAlarm(screen).send();
        // text_low enabled again is taken as the sign that the screen is done handling the
        // timeout.
        await(() -> screen.findViewById(R.id.text_low).isEnabled());
        assertTrue(text(selector).contains("7,6"));
        ElectricVehicle[] car = new ElectricVehicle[1];
        // The screen acts as both host and view here, and a separate listener captures the result
        // of the read.
        new GetChargingStatusExecutor(screen, screen, new BaseExecutor.SuccessListener<ElectricVehicle>() {
            @Override
            public void onSuccess(ElectricVehicle read) {
                car[0] = read;
            }

            @Override
            public void onFailure() {
            }
        }).execute();
        await(() -> car[0] != null);
        assertEquals("HIGH", car[0].getLevelEV());
        // back on charge now, the status read again names the level
        ((TabLayout) screen.findViewById(R.id.myecontrol_tabs)).getTabAt(0).select();
        tap(screen.findViewById(R.id.action_bar_right_icon));
        await(() -> text(screen.findViewById(R.id.charging_view)).contains("Charging level: high"));
    }

    @Test
    public void aTapOnTheLevelHandleKeepsTheLevel() throws Exception {
        MyEControlTabActivity screen = openEControl("ZFAECONTROL000005");
        View selector = screen.findViewById(R.id.charging_level_selector);
        await(() -> text(selector).contains("5,4"));
        ((TabLayout) screen.findViewById(R.id.myecontrol_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // the handle is touched and let go where it is
        View handle = screen.findViewById(R.id.charging_settings_selector_oval);
        // Down and up come 50 ms apart at the same point (100, 100), so there is no drag and the
        // level must stay medium.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(text(selector).contains("5,4"));
    }

    @Test
    public void aChargeStartThatFailsGivesTheStartButtonBack() throws Exception {
        MyEControlTabActivity screen = openEControl("ZFAECONTROL000006");
        await(() -> text(screen.findViewById(R.id.charging_view)).contains("46%"));
        // the car cannot be reached
        server.stop();
        tap(screen.findViewById(R.id.image_oval_button));
        // After the failure the start icon must be visible again and the button still enabled.
        await(() -> screen.findViewById(R.id.image_oval_start).getVisibility() == View.VISIBLE);
        assertTrue(screen.findViewById(R.id.image_oval_button).isEnabled());
    }

    @Test
    public void aScheduleEditedInItsEditorIsSavedOnTheServer() throws Exception {
        MyEControlTabActivity screen = openEControl("ZFAECONTROL000004");
        ((TabLayout) screen.findViewById(R.id.myecontrol_tabs)).getTabAt(1).select();
        ScheduleView first = scheduleView(screen, "Schedule 1");
        // Waits until the first schedule card shows its 22:00 start before opening it.
        await(() -> text(first).contains("22:00"));
        tap(first);
        ChargingScheduleActivity editor = next(screen, ChargingScheduleActivity.class);
        // the start hour goes on by one, then the schedule is saved
        tap(editor.findViewById(R.id.time_picker_start).findViewById(R.id.picker_hour));
        tap(editor.findViewById(R.id.action_bar_right_icon));
        // Saving shows an AlertDialog, and its positive button is expected to close the editor.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // the user is told the car will confirm it
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(editor.isFinishing());
        // The editor's result is passed back by hand, so the list updates before the car answers.
        shadowOf(screen).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The list shows the new start right away, before any confirmation arrives.
        assertTrue(text(first).contains("23:00"));

        // no answer from the car within two minutes: the list as last read comes back
        timeoutAlarm(screen).send();
        shadowOf(Looper.getMainLooper()).idle();
        // After the timeout the list shows the 22:00 start again, as it was last read.
        assertTrue(text(first).contains("22:00"));
        // read again, the server has the new start
        tap(screen.findViewById(R.id.action_bar_right_icon));
        // A fresh read returns 23:00, so the server kept the edit even though the car never
        // confirmed it.
        await(() -> text(first).contains("23:00"));
    }

    /** The eControl screen, opened from its cell on the services tab. */
    private static MyEControlTabActivity openEControl(String vin) throws Exception {
        MainActivity main = JourneyTestSupport.openMain(vin, MY_ECONTROL);
        tap(main.getMyEControlView());
        return next(main, MyEControlTabActivity.class);
    }

    /** The two-minute timeout the eControl screen armed (the main screen arms a token alarm too). */
    private static PendingIntent timeoutAlarm(Context context) throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        PendingIntent[] armed = new PendingIntent[1];
        await(() -> {
            // Alarms aimed at any other class, such as the main screen's, are skipped; if several
            // match, the last one scanned is returned.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (EControlNotificationPublisher.class.getName().equals(
                        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                    armed[0] = alarm.operation;
                }
            }
            return armed[0] != null;
        });
        return armed[0];
    }

    /** The schedule card whose title is given, once the user opened the intervals section. */
    private static ScheduleView scheduleView(MyEControlTabActivity screen, String title) {
        ExpandableLayout intervals = screen.findViewById(R.id.layout_charging_interval);
        // A tap on an open header would fold it, so the header is tapped only while the section is
        // collapsed.
        if (intervals.isCollapsed()) {
            tap(intervals.findViewById(R.id.collapsible_header_row));
        }
        ArrayList<View> found = new ArrayList<>();
        // Views whose text matches the title are collected, and the first one found is used.
        screen.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View schedule = found.get(0);
        // Climbs from the matched text view to its enclosing ScheduleView, so the title text must
        // sit inside one.
        while (!(schedule instanceof ScheduleView)) {
            schedule = (View) schedule.getParent();
        }
        return (ScheduleView) schedule;
    }

    /** The trip rows the list shows. */
    private static List<View> tripRows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // Only children the RecyclerView has laid out are visited, so rows scrolled out of view
        // are not returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Day headers lack the distance view and are left out.
            if (list.getChildAt(i).findViewById(R.id.myjourney_trip_card_item_row_distance) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static int km(View row) {
        String distance = ((TextView) row.findViewById(R.id.myjourney_trip_card_item_row_distance)).getText().toString();
        // Expects text such as "42 km", which gives 42; any other format makes parseInt throw.
        return Integer.parseInt(distance.replace(" km", ""));
    }

    /**
     * The fixed screen size decides how many rows are laid out, and tripRows can only return rows
     * that are laid out.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void twoTripsCheckedInEditModeAreJoinedThenSplit() throws Exception {
        long now = System.currentTimeMillis();
        // Two drives, TORINO to MILANO and then MILANO to BOLOGNA, give two rows to join.
        JourneyTestSupport.carDrives("ZFAJOURNEY0000003", TORINO, now - 5 * HOUR, MILANO, now - 4 * HOUR);
        JourneyTestSupport.carDrives("ZFAJOURNEY0000003", MILANO, now - 2 * HOUR, BOLOGNA, now - HOUR);
        MainActivity main = JourneyTestSupport.openMain("ZFAJOURNEY0000003", MY_JOURNEY);
        tap(main.getMyJourneyView());
        MyJourneyTabActivity trips = next(main, MyJourneyTabActivity.class);
        RecyclerView list = trips.findViewById(R.id.main_expandable_recycler);
        await(() -> tripRows(list).size() > 1);
        // In edit mode a tap on a row checks it instead of opening it.
        tap(trips.findViewById(R.id.myjourney_icon_edit));
        tap(tripRows(list).get(0));
        tap(tripRows(list).get(1));
        tap(trips.findViewById(R.id.myjourney_page_content_button_connect));
        Dialog join = ShadowDialog.getLatestDialog();
        ((TextView) join.findViewById(R.id.myjourney_UCEditText_triptitle)).setText("Round trip");
        tap(join.findViewById(R.id.myjourney_edittrip_pop_up_button_save));
        await(() -> text(list).contains("Round trip"));
        View joined = tripRows(list).get(0);
        // The counter label of the joined row reports how many trips it holds.
        assertEquals("2", ((TextView) joined.findViewById(R.id.myjourney_trip_card_item_row_trip_counter_label)).getText().toString());
        int joinedKm = km(joined);

        // and split again: the dialog lists the joined trips' ends
        tap(trips.findViewById(R.id.myjourney_icon_edit));
        tap(tripRows(list).get(0));
        tap(trips.findViewById(R.id.myjourney_page_content_button_split));
        Dialog split = ShadowDialog.getLatestDialog();
        RecyclerView ends = split.findViewById(R.id.location_list_view);
        await(() -> ends.getAdapter() != null && ends.getAdapter().getItemCount() > 0);
        // The split is confirmed without picking any of the listed ends.
        tap(split.findViewById(R.id.location_pop_up_button_split));
        await(() -> !text(list).contains("Round trip"));
        // each distance shown is rounded to the kilometre
        assertEquals(joinedKm, km(tripRows(list).get(0)) + km(tripRows(list).get(1)), 1.0);
    }
}

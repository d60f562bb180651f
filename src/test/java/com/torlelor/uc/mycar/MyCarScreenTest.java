package com.torlelor.uc.mycar;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.gflibrary.GapFillerTestSupport;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.myjourney.JourneyTestSupport;
import com.torlelor.uc.mycar.ui.contact.ContactRoadAssistanceActivity;
import com.torlelor.uc.mycar.ui.findworkshop.ChangeRangeActivity;
import com.torlelor.uc.mycar.ui.findworkshop.FindWorkshopActivity;
import com.torlelor.uc.mycar.ui.findworkshop.OptionsActivity;
import com.torlelor.uc.mycar.ui.findworkshop.ShareActivity;
import com.torlelor.uc.mycar.ui.findworkshop.ShareTwitterActivity;
import com.torlelor.uc.mycar.ui.findworkshop.WorkshopDetailsActivity;
import com.torlelor.uc.mycar.ui.history.HistoryDetailsActivity;
import com.torlelor.uc.mycar.ui.history.NextCarServiceActivity;
import com.torlelor.uc.mycar.ui.component.UCToggle;
import com.torlelor.uc.mycar.ui.livestatus.FindMyCarActivity;
import com.torlelor.uc.pcf.PcfWrapperService;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.telmevo.pcf.pal.android.HeadUnitLink;
import com.torlelor.uc.mycar.ui.livestatus.WarningsActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.torlelor.uc.mycar.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/**
 * MyCar opened from its cell on the services tab, as MainActivity hands it on, on a device with Google
 * Play services and a device's Geocoder (one sandbox for the whole class: native-lib loads once a JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MyCarScreenTest.PlayServicesOnTheDevice.class, MyCarScreenTest.GeocoderOnTheDevice.class})
public class MyCarScreenTest {

    private static final String VIN = "ZFA31200000654321";
    private StubServer server;
    private boolean gapFiller = true;
    /** The MyCar cell's texts once its status has loaded. */
    private String cell;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startStubServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void cellOpensMyCarWithTheVehicleStatus() throws Exception {
        carReports("telltale=T_002");
        carReports("fuel=55");
        MyCarTabActivity myCar = openMyCar();
        String shown = GapFillerTestSupport.texts(myCar.getWindow().getDecorView());
        // history: the warning the car reported, titled from its LUM text; live status: battery
        assertTrue(shown, shown.contains("Brake fluid|"));
        assertTrue(shown, shown.contains("12.60 V|"));
        // one warning on: the cell and the live page's status line ask for attention
        assertTrue(cell + shown, cell.contains("|Your car needs attention|") && shown.contains("|Your car needs attention|"));
        com.torlelor.common.ui.UCLTabLayout tabs = myCar.findViewById(R.id.mycar_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Live status", tabs.getTabAt(1).getText().toString());
        // the live-status page draws its rows, one under another
        RecyclerView rows = myCar.findViewById(R.id.live_status_recylcer);
        assertTrue(rows.getChildCount() > 1);
        View odometer = rows.getChildAt(1);
        assertTrue(GapFillerTestSupport.texts(odometer), GapFillerTestSupport.texts(odometer).startsWith("Total km|"));
        assertTrue(odometer.getHeight() > 0 && odometer.getBottom() <= rows.getHeight());
        // the last rows, fuel among them, come into view as the page is scrolled
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        await(() -> GapFillerTestSupport.texts(rows).contains("|55 %|"));

        // the bar's refresh icon reloads the page with what the car reported since
        carReports("telltale=T_002&on=false");
        assertTrue(myCar.getRightIcon().isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        myCar.getRightIcon().performClick();
        await(() -> GapFillerTestSupport.texts(myCar.getWindow().getDecorView()).contains("|Your car is fine|"));
    }

    @Test
    public void liveStatusRowReusedAfterTheFuelRowOpensNothing() throws Exception {
        carReports("fuel=55");
        MyCarTabActivity myCar = openMyCar();
        LoginDataInterface.getInstance().getVIN(VIN).setTelepassToken("token");
        // one row bound down the list, as a scrolled list reuses it: with Telepass the fuel row opens the fuel payment
        RecyclerView rows = myCar.findViewById(R.id.live_status_recylcer);
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, 0);
        for (int i = 0; !GapFillerTestSupport.texts(row.itemView).startsWith("Fuel Level|"); i++) {
            adapter.bindViewHolder(row, i);
        }
        row.itemView.performClick();
        assertEquals("com.torlelor.uc.telepass.GASS_PAGE", shadowOf(myCar).getNextStartedActivity().getAction());
        // the same row bound back to the odometer: a tap opens nothing
        adapter.bindViewHolder(row, 1);
        assertTrue(GapFillerTestSupport.texts(row.itemView).startsWith("Total km|"));
        row.itemView.performClick();
        assertEquals(null, shadowOf(myCar).getNextStartedActivity());
    }

    @Test
    public void historyShowsMoreRowsWhenScrolledToTheEndAndOpensTheirDetails() throws Exception {
        carReports("telltale=T_001");
        int offKm = carReports("km=35");
        carReports("telltale=T_001&on=false");
        for (int i = 0; i < 5; i++) {
            carReports("telltale=T_002");
            carReports("telltale=T_002&on=false");
        }
        MyCarTabActivity myCar = openMyCar();
        // every warning went off: the cell and the live page's status line say the car is fine
        String shown = GapFillerTestSupport.texts(myCar.getWindow().getDecorView());
        assertTrue(cell + shown, cell.contains("|Your car is fine|") && shown.contains("|Your car is fine|"));
        // as when the last event lands last: the rows are drawn, then drawn again before their texts come
        SessionBean.getInstance().setMyCarLastEvent(SessionBean.getInstance().getMyCarLastEvent());
        SessionBean.getInstance().notifyObservers();
        // next service and the six warnings: a first page of five rows, each once its text has come
        ViewGroup rows = myCar.findViewById(R.id.history_scroll_view);
        await(() -> rows.getChildCount() == 5 && loaded(rows));
        ScrollView history = myCar.findViewById(R.id.history_scroll_view_content);
        history.scrollTo(0, rows.getHeight());
        history.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, rows.getHeight(), 0));
        await(() -> rows.getChildCount() == 7 && loaded(rows));

        // the last row is the oil warning, reported first; the first the next service
        JourneyTestSupport.tap(rows.getChildAt(6).findViewById(R.id.content_description));
        String oil = GapFillerTestSupport.texts(JourneyTestSupport.next(myCar, HistoryDetailsActivity.class).getWindow().getDecorView());
        assertTrue(oil, oil.startsWith("Warning|") && oil.contains("|Engine oil pressure|") && oil.contains("| Check the oil level.|"));
        // it came on 35 km before it went off: start and end km
        java.text.NumberFormat km = java.text.NumberFormat.getInstance();
        assertTrue(oil, oil.contains("|" + km.format(offKm - 35) + "km|") && oil.contains("|" + km.format(offKm) + "km|"));
        JourneyTestSupport.tap(rows.getChildAt(0).findViewById(R.id.content_description));
        String service = GapFillerTestSupport.texts(JourneyTestSupport.next(myCar, NextCarServiceActivity.class).getWindow().getDecorView());
        assertTrue(service, service.matches("(?s).*\\|Next service\\|.*\\|\\d+ km/\\d+ days\\|.*"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void historyTabKeepsItsLastUpdateLineAndCheckMarkUnderTheRows() throws Exception {
        for (int i = 0; i < 4; i++) {
            carReports("telltale=T_002");
            carReports("telltale=T_002&on=false");
        }
        MyCarTabActivity myCar = openMyCar();
        ViewGroup rows = myCar.findViewById(R.id.history_scroll_view);
        await(() -> rows.getChildCount() == 5 && loaded(rows));
        ((androidx.viewpager.widget.ViewPager) myCar.findViewById(R.id.mycar_view_pager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the rows, more than a page, scroll in what the page leaves; the last update under them keeps its line and mark
        ScrollView history = myCar.findViewById(R.id.history_scroll_view_content);
        View page = (View) history.getParent();
        TextView lastUpdate = page.findViewById(R.id.my_car_last_info_update);
        ImageView check = page.findViewById(R.id.my_car_last_update_icon);
        assertTrue(rows.getHeight() > history.getHeight());
        assertTrue(lastUpdate.getText().toString(), lastUpdate.getText().toString().startsWith("Last update:"));
        assertTrue(lastUpdate.isShown() && lastUpdate.getHeight() > 0 && lastUpdate.getTop() >= history.getBottom()
                && lastUpdate.getBottom() <= page.getHeight());
        assertTrue(check.isShown() && check.getDrawable() != null && check.getHeight() > 0 && check.getBottom() <= page.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void contactsTabFindsWorkshopsNearAChosenAddressAndCallsRoadAssistance() throws Exception {
        MyCarTabActivity myCar = openMyCar();
        myCar.findViewById(R.id.find_workshop_button).performClick();
        FindWorkshopActivity workshops = Robolectric.buildActivity(FindWorkshopActivity.class,
                shadowOf(myCar).getNextStartedActivity()).setup().get();
        // search options: a location chosen by address, then back to the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        workshops.findViewById(R.id.options).performClick();
        android.content.Intent toOptions = shadowOf(workshops).getNextStartedActivity();
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, toOptions).setup().get();
        assertEquals("Change location\nChange range\nCancel\n", JourneyTestSupport.text((View) options.findViewById(R.id.cancel_options).getParent()));
        JourneyTestSupport.tap(options.findViewById(R.id.change_range));
        ChangeRangeActivity range = JourneyTestSupport.next(options, ChangeRangeActivity.class);
        assertTrue(JourneyTestSupport.text(range.findViewById(R.id.cancel).getRootView()).endsWith("\nCancel\nDone\n"));
        Address chosen = new Address(Locale.ITALY);
        chosen.setCountryCode("IT");
        chosen.setLatitude(45.07);
        chosen.setLongitude(7.68);
        SessionBean.getInstance().getSession().put("ADDRESS_WORKSHOP", chosen);
        shadowOf(workshops).receiveResult(toOptions, Constants.RESULT_FIND_WORKSHOPS, null);

        // the two within the default 5 km, nearest first
        RecyclerView list = workshops.findViewById(R.id.workshop_recylerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Officina Centro", ((TextView) list.getChildAt(0).findViewById(R.id.workshop_name)).getText().toString());
        // each row as high as its content: the second shows too, without scrolling
        assertTrue(list.getChildCount() == 2 && list.getChildAt(1).getBottom() <= list.getHeight());
        assertTrue(lightOnDark(list));
        // then an address with no workshop near it: the list says that it found none
        chosen.setLatitude(40.5);
        chosen.setLongitude(12.5);
        shadowOf(workshops).receiveResult(toOptions, Constants.RESULT_FIND_WORKSHOPS, null);
        TextView none = workshops.findViewById(R.id.empty_workshop);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(workshops.getString(R.string.mycar_no_workshops), none.getText().toString());

        // road assistance: the number for the SIM's country and the car's brand
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso("it");
        myCar.findViewById(R.id.road_assistance_button).performClick();
        ContactRoadAssistanceActivity assistance = Robolectric.buildActivity(ContactRoadAssistanceActivity.class,
                shadowOf(myCar).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assistance.findViewById(R.id.call_from_your_country).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        assertEquals("tel:" + app.getString(R.string.mycar_IT_IN_00), shadowOf(assistance).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactsTabFindsWorkshopsNearTheDevice() throws Exception {
        RecyclerView list = workshopsNearTheDevice().findViewById(R.id.workshop_recylerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("IT", ((Address) SessionBean.getInstance().getSession().get("ADDRESS_WORKSHOP")).getCountryCode());
    }

    @Test
    public void workshopIsSharedByMailAndOnTwitter() throws Exception {
        FindWorkshopActivity workshops = workshopsNearTheDevice();
        RecyclerView list = workshops.findViewById(R.id.workshop_recylerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        WorkshopDetailsActivity details = JourneyTestSupport.next(workshops, WorkshopDetailsActivity.class);

        assertTrue(lightOnDark(details.findViewById(R.id.title_detail).getRootView()));
        JourneyTestSupport.tap(details.findViewById(R.id.share));
        ShareActivity share = JourneyTestSupport.next(details, ShareActivity.class);
        // Facebook is not offered
        assertEquals("Twitter\nE-mail\nCancel\n", JourneyTestSupport.text(share.findViewById(R.id.share_email).getRootView()));
        share.findViewById(R.id.share_email).performClick();
        android.content.Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(android.content.Intent.EXTRA_TEXT).startsWith("Officina Centro\n"));

        JourneyTestSupport.tap(details.findViewById(R.id.share));
        share = JourneyTestSupport.next(details, ShareActivity.class);
        share.findViewById(R.id.share_twitter).performClick();
        ShareTwitterActivity tweet = JourneyTestSupport.next(share, ShareTwitterActivity.class);
        assertTrue(JourneyTestSupport.text(tweet.getWindow().getDecorView()).startsWith("Send\nCancel\nOfficina Centro\n"));
        JourneyTestSupport.tap(tweet.findViewById(R.id.generic_button));
        String posted = RuntimeEnvironment.getApplication().getString(R.string.mycar_post_twitter_ok);
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && GapFillerTestSupport.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(posted));
    }

    @Test
    public void liveStatusOpensTheActiveWarningsWithTheirTexts() throws Exception {
        carReports("telltale=T_004");
        MyCarTabActivity myCar = openMyCar();
        myCar.findViewById(R.id.warning_button_layout).performClick();
        WarningsActivity warnings = Robolectric.buildActivity(WarningsActivity.class,
                shadowOf(myCar).getNextStartedActivity()).setup().get();
        await(() -> GapFillerTestSupport.texts(warnings.getWindow().getDecorView()).contains("Battery charge|"));
        ImageView symbol = warnings.findViewById(R.id.warning_icon);
        await(() -> symbol.getDrawable() != null && symbol.getDrawable().getIntrinsicWidth() > 0); // the telltale's symbol
        assertTrue(lightOnDark(warnings.findViewById(R.id.scroolview_content).getRootView()));
        // the warning goes off: a refresh tells that none is left
        carReports("telltale=T_004&on=false");
        JourneyTestSupport.tap(warnings.findViewById(R.id.refresh));
        await(() -> JourneyTestSupport.text(warnings.getWindow().getDecorView()).contains("\nNo active warnings\n"));
        assertFalse(JourneyTestSupport.text(warnings.getWindow().getDecorView()).contains("Battery charge"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void headUnitParksTheCarAndFindMyCarShowsItOrSavesItByHand() throws Exception {
        LocationManager gps = gpsOn();
        gapFiller = false;
        MyCarTabActivity myCar = openMyCar();
        // auto-save is on by default: the car is parked where the phone is when the head unit drops
        PcfWrapperService.signIn();
        JourneyTestSupport.await(PcfWrapperService::isUserSignedIn);
        PcfWrapperService.startLink();
        HeadUnitLink.get().connect("Uconnect_" + VIN, "00:11:22:33:44:55");
        JourneyTestSupport.await(PcfWrapperService::isPcfLinkConnected);
        shadowOf(gps).simulateLocation(fix(45.0703, 7.6869));
        HeadUnitLink.get().disconnect();
        JourneyTestSupport.await(() -> !PcfWrapperService.isPcfLinkConnected());
        PcfWrapperService.destroyPCF();

        myCar.findViewById(R.id.status_button_layout).performClick();
        FindMyCarActivity find = JourneyTestSupport.next(myCar, FindMyCarActivity.class);
        shadowOf(gps).simulateLocation(fix(45.0731, 7.6800));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, find.getMap().getMarkers().size());
        assertEquals(45.0703, find.getCarMarker().getPosition().latitude, 1e-9);
        assertEquals(45.0731, find.getUserMarker().getPosition().latitude, 1e-9);
        assertFalse(find.saveButton.isEnabled());
        // Find and Save take room on the screen, under the map
        assertTrue(find.findButton.getGlobalVisibleRect(new android.graphics.Rect()) && find.saveButton.getGlobalVisibleRect(new android.graphics.Rect()));

        // auto-save off: the car is saved by hand where the user stands
        JourneyTestSupport.tap(find.findViewById(R.id.mycar_auto_position_saving));
        assertTrue(find.saveButton.isEnabled());
        JourneyTestSupport.tap(find.saveButton);
        assertEquals(45.0731, find.getCarMarker().getPosition().latitude, 1e-9);
        assertEquals("45.0731", SecurePreferencesHelper.getInstance().getSecurePrefs().getString("POSITION_LATITUDE_SAVING_" + VIN, ""));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void findMyCarOpensDirectionsToTheCarJustSavedByHand() throws Exception {
        SecurePreferencesHelper.getInstance().getSecurePrefs().edit().clear().commit();
        LocationManager gps = gpsOn();
        gapFiller = false;
        MyCarTabActivity myCar = openMyCar();
        myCar.findViewById(R.id.status_button_layout).performClick();
        FindMyCarActivity find = JourneyTestSupport.next(myCar, FindMyCarActivity.class);
        shadowOf(gps).simulateLocation(fix(45.0731, 7.6800));
        shadowOf(Looper.getMainLooper()).idle();
        // no car saved yet: nothing to find
        assertFalse(find.findButton.isEnabled());

        // auto-save off, the car saved by hand: Find gives walking directions to it, in the phone's language
        JourneyTestSupport.tap(find.findViewById(R.id.mycar_auto_position_saving));
        JourneyTestSupport.tap(find.saveButton);
        assertTrue(find.findButton.isEnabled());
        JourneyTestSupport.tap(find.findButton);
        String directions = shadowOf(find).getNextStartedActivity().getDataString();
        assertTrue(directions, directions.contains("&hl=en&") && directions.endsWith("&daddr=45.0731,7.68"));
    }

    @Test
    public void aToggleCheckedInItsLayoutShowsOnAndTurnsOffAtTheFirstTap() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UCToggle toggle = new UCToggle(host, Robolectric.buildAttributeSet().addAttribute(R.attr.mycar_checked, "true").build());
        host.setContentView(toggle);
        shadowOf(Looper.getMainLooper()).idle();
        View active = toggle.findViewById(R.id.customSwitchTrackActive);
        View thumb = toggle.findViewById(R.id.customSwitchThumb);
        assertTrue(toggle.isChecked());
        assertEquals(1f, active.getAlpha(), 0f);
        assertTrue(thumb.getTranslationX() > 0);
        // the first tap turns it off, as it shows
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertEquals(0f, active.getAlpha(), 0f);
        assertEquals(0f, thumb.getTranslationX(), 0f);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void liveStatusNamesItsRowsWhenTheCarsStatusIsNotAvailable() throws Exception {
        // the car is in another MyCar account too: the server has no live status for this one
        java.net.HttpURLConnection other = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + StubServer.PORT + "/mycar/retrieve-user-data-rest/sec/1.0.0/F-OTHER").openConnection();
        other.setRequestProperty("Authorization", "Bearer other");
        other.setRequestProperty("x-fiat_id", "F-OTHER");
        other.setRequestProperty("x-vin", VIN);
        assertEquals(200, other.getResponseCode());
        other.disconnect();
        gapFiller = false;
        MyCarTabActivity myCar = openMyCar();
        RecyclerView rows = myCar.findViewById(R.id.live_status_recylcer);
        await(() -> rows.getChildCount() > 1);
        String odometer = GapFillerTestSupport.texts(rows.getChildAt(1));
        assertTrue(odometer, odometer.startsWith("Total KM|-|"));
    }

    /**
     * The device has Google Play services (Robolectric's has none): the check that GoogleApiAvailability
     * and GooglePlayServicesUtil make; the map itself is the maps stand-in.
     */
    @Implements(GooglePlayServicesUtilLight.class)
    public static class PlayServicesOnTheDevice {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Reverse geocoding as a device answers it, in an ArrayList (Robolectric's Geocoder gives a
     * sub-list, which the app's cast refuses); this device stands in Italy.
     */
    @Implements(Geocoder.class)
    public static class GeocoderOnTheDevice {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address here = new Address(Locale.ITALY);
            here.setCountryCode("IT");
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            return new ArrayList<>(Collections.singletonList(here));
        }
    }

    /** Location allowed and the GPS switched on. */
    private static LocationManager gpsOn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return gps;
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** The workshops found around the device's own position, from the contacts tab. */
    private FindWorkshopActivity workshopsNearTheDevice() throws Exception {
        LocationManager gps = gpsOn();
        MyCarTabActivity myCar = openMyCar();
        myCar.findViewById(R.id.find_workshop_button).performClick();
        FindWorkshopActivity workshops = JourneyTestSupport.next(myCar, FindWorkshopActivity.class);
        shadowOf(gps).simulateLocation(fix(45.0703, 7.6869));
        RecyclerView list = workshops.findViewById(R.id.workshop_recylerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return workshops;
    }

    /** MainActivity's MyCar cell for a UC Live car, clicked once it has loaded, and the screen it opens. */
    private MyCarTabActivity openMyCar() throws Exception {
        MainActivity main = JourneyTestSupport.openMain(VIN, "20000008");
        VINObject car = LoginDataInterface.getInstance().getVIN(VIN);
        car.setHasUCLive(true);
        car.setHasGapFiller(gapFiller);
        car.brandDescription = "Fiat";
        LoginDataInterface.getInstance().setExpirationDate(System.currentTimeMillis() + 3600000L);
        CommonLoginDataInterface.getInstance().setLoginData(LoginDataInterface.getInstance());
        main.updateExternalLibs();
        View cellView = main.getMyCarView();
        await(cellView::isEnabled);
        cell = GapFillerTestSupport.texts(cellView);
        JourneyTestSupport.tap(cellView);
        MyCarTabActivity myCar = JourneyTestSupport.next(main, MyCarTabActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return myCar;
    }

    /** Whether every text shown on the dark MyCar background, buttons aside, is light. */
    private static boolean lightOnDark(View view) {
        if (view.getVisibility() != View.VISIBLE || view instanceof android.widget.Button) {
            return true;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && android.graphics.Color.luminance(((TextView) view).getCurrentTextColor()) < 0.5f) {
            return false;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!lightOnDark(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Whether every history row has its text (its spinner gone). */
    private static boolean loaded(ViewGroup rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** What the car itself reports to the server; the odometer it then reads. */
    private static int carReports(String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + StubServer.PORT + "/mycar/vehicle-event/" + VIN).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        String answer = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        c.disconnect();
        return Integer.parseInt(answer.replaceAll(".*\"odometer\":(\\d+).*", "$1"));
    }
}

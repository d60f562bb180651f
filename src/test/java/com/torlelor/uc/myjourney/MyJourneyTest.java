/*
 * Exercises My Journey's trip flows against the stub server started through AppStart. Each test's
 * setup posts two drives for one VIN with JourneyTestSupport.carDrives, signs that VIN in, and
 * builds a bare host activity that the request executor and intents are built on. The network
 * tests go through send, which fires a JSON POST carrying the app's headers and pumps the main
 * looper until a listener fills a one-slot result array with either the parsed response or the
 * failure data. The last two tests check local rules without the network: how trip rows with equal
 * end times sort in a TreeSet, and which date category a trip is filed under.
 */
package com.torlelor.uc.myjourney;

import com.torlelor.uc.AppStart;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Request;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.base.CategoryType;
import com.torlelor.uc.myjourney.base.TripCategoryType;
import com.torlelor.uc.myjourney.networking.rest.models.Trip;
import com.torlelor.uc.myjourney.networking.rest.request.JoinTripRequest;
import com.torlelor.uc.myjourney.networking.rest.request.SplitTripRequest;
import com.torlelor.uc.myjourney.networking.rest.request.TripDetailRequest;
import com.torlelor.uc.myjourney.networking.rest.response.JoinTripResponse;
import com.torlelor.uc.myjourney.networking.rest.response.SplitTripResponse;
import com.torlelor.uc.myjourney.networking.rest.response.TripDetailResponse;
import com.torlelor.uc.myjourney.trip.TripDetailFullscreenMapFragment;
import com.torlelor.uc.myjourney.view.model.TripCardRowData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;

import stubserver.StubServer;

/** My Journey against the stand-in server: trip route map, joining and splitting trips, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MyJourneyTest {

    /**
     * Both drives are posted under this VIN, and each request sets it with setVin, so the server
     * matches trips to the signed-in default vehicle.
     */
    private static final String VIN = "ZFAJOURNEY0000001";
    /**
     * The server is started in every setUp and stopped in every tearDown, so each test gets its
     * own.
     */
    private StubServer server;
    /**
     * This plain activity is the context for the request executor and the parent of the map
     * screen's intent.
     */
    private Activity host;
    /** The two drives the car reported, the earlier and the later. */
    private int earlier, later;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the drives are posted, since carDrives opens an HTTP
        // connection to it.
        server = AppStart.startStubServer();
        // The time is read once so both drives are placed relative to the same instant (3600_000L
        // ms is one hour).
        long now = System.currentTimeMillis();
        // The earlier drive runs from five hours ago to four hours ago, Turin to Milan.
        earlier = JourneyTestSupport.carDrives(VIN, JourneyTestSupport.TORINO, now - 5 * 3600_000L, JourneyTestSupport.MILANO, now - 4 * 3600_000L);
        // The later drive runs from two hours ago to one hour ago, Milan to Bologna, so its end
        // date is the newer of the two.
        later = JourneyTestSupport.carDrives(VIN, JourneyTestSupport.MILANO, now - 2 * 3600_000L, JourneyTestSupport.BOLOGNA, now - 3600_000L);
        // This sets the common login data's default VIN, which the trip requests rely on.
        JourneyTestSupport.signIn(VIN);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next test's setUp start a new one.
        server.stop();
    }

    /** Sends one trip request the way the trip screens do and returns its answer or failure. */
    private <T> Object send(String service, org.json.JSONObject body, BaseEventListener<T>[] holder, Object[] result)
            throws InterruptedException {
        // getUconnectHeaders comes from this executor, and buildJsonRequest dispatches the request
        // through it.
        BaseNetworkRequestExecutor executor = new BaseNetworkRequestExecutor(host);
        // The listener sits in a one-element array so callers can build it with the generic type
        // they need; it writes its answer into result.
        new BaseNetworkRequestExecutor.Builder<T>().setMethod(Request.Method.POST).setBody(body).setHeaders(executor.getUconnectHeaders())
                .setListener(holder[0]).setUrl(EndpointManager.getInstance().getUrl(service)).buildJsonRequest(executor);
        // await idles the main looper in 10 ms steps, up to 1500 rounds, and throws an
        // AssertionError if no answer arrives by then.
        await(() -> result[0] != null);
        // The caller tells success from failure with instanceof: a typed response on success,
        // BaseEventData on failure.
        return result[0];
    }

    @Test
    public void twoTripsJoinIntoOneAndSplitBack() throws Exception {
        // Both listeners in this test write into this slot, which is why it is cleared before the
        // split request.
        final Object[] result = new Object[1];
        // The ids are passed newest first. The trip is filed as business, with a note and the name
        // "Round trip".
        JoinTripRequest join = new JoinTripRequest(TripCategoryType.BUSINESS, new int[]{later, earlier}, "client visit", "Round trip");
        join.setVin(VIN);
        @SuppressWarnings("unchecked")
        BaseEventListener<JoinTripResponse>[] joinListener = new BaseEventListener[]{new BaseEventListener<JoinTripResponse>() {
            @Override
            public void onSuccess(JoinTripResponse data) {
                result[0] = data;
            }

            @Override
            public void onFailed(BaseEventData data) {
                result[0] = data;
            }
        }};
        // If the answer is a failure, String.valueOf puts its details into the assertion message.
        Object joined = send("join_trip", join.toJSON(), joinListener, result);
        assertTrue(String.valueOf(joined), joined instanceof JoinTripResponse);

        // A Trip built from the join answer carries the merge count, category and name checked
        // below.
        Trip trip = new Trip((JoinTripResponse) joined);
        assertEquals(2, trip.getMerged());
        assertEquals(TripCategoryType.BUSINESS, trip.getCategory());
        assertEquals("Round trip", trip.getName());
        assertEquals(2, ((JoinTripResponse) joined).getMergedTrips().length);

        // Without this reset, await would return at once with the join answer still in the slot.
        result[0] = null;
        // The split targets the id of the joined trip, not either of the original drives.
        SplitTripRequest split = new SplitTripRequest(trip.getID());
        split.setVin(VIN);
        @SuppressWarnings("unchecked")
        BaseEventListener<SplitTripResponse>[] splitListener = new BaseEventListener[]{new BaseEventListener<SplitTripResponse>() {
            @Override
            public void onSuccess(SplitTripResponse data) {
                result[0] = data;
            }

            @Override
            public void onFailed(BaseEventData data) {
                result[0] = data;
            }
        }};
        Object back = send("split_trip", split.toJSON(), splitListener, result);
        assertTrue(String.valueOf(back), back instanceof SplitTripResponse);
        // The parts come back newest first: parts[0] has the later drive's id and ends after
        // parts[1].
        Trip[] parts = ((SplitTripResponse) back).getTrips();
        assertEquals(2, parts.length);
        assertEquals(later, parts[0].getID());
        // The business category set by the join is still present on the split part.
        assertEquals(TripCategoryType.BUSINESS, parts[1].getCategory());
        assertTrue(parts[0].getEndDate().after(parts[1].getEndDate()));
    }

    @Test
    public void theRouteOfATripIsDrawnOnTheFullScreenMap() throws Exception {
        final Object[] result = new Object[1];
        // The detail is requested for the later drive, Milan to Bologna.
        TripDetailRequest request = new TripDetailRequest(later);
        request.setVin(VIN);
        @SuppressWarnings("unchecked")
        BaseEventListener<TripDetailResponse>[] listener = new BaseEventListener[]{new BaseEventListener<TripDetailResponse>() {
            @Override
            public void onSuccess(TripDetailResponse data) {
                result[0] = data;
            }

            @Override
            public void onFailed(BaseEventData data) {
                result[0] = data;
            }
        }};
        Object detail = send("get_trip_detail", request.toJSON(), listener, result);
        assertTrue(String.valueOf(detail), detail instanceof TripDetailResponse);
        TripDetailResponse trip = (TripDetailResponse) detail;
        // The rounded distance must equal the odometer difference; for example, odometers of 1000
        // and 1120 pass with a distance of 119.6 but fail with 120.6.
        assertEquals(trip.getEndOdometer() - trip.getStartOdometer(), Math.round(trip.getDistance()));

        // The map screen reads the trip from the "current_trip" extra.
        Intent intent = new Intent(host, TripDetailFullscreenMapFragment.class).putExtra("current_trip", trip);
        TripDetailFullscreenMapFragment screen = Robolectric.buildActivity(TripDetailFullscreenMapFragment.class, intent).setup().get();
        // A one-slot array lets the callback lambda hand the map back to the test.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) screen.findViewById(R.id.myjourney_tripdetail_fullscreen_map_view)).getMapAsync(m -> map[0] = m);
        // The wait also needs a drawn polyline, not just a ready map, because the route is drawn
        // after the map is handed over.
        await(() -> map[0] != null && !map[0].getPolylines().isEmpty());

        // There are two markers, the start and the end, and the polyline has one vertex per route
        // point.
        assertEquals(2, map[0].getMarkers().size());
        assertEquals(trip.getPoints().length, map[0].getPolylines().get(0).getPoints().size());
        // The marker at index 1 is the end, and its latitude must match the trip's to within 1e-9.
        LatLng end = map[0].getMarkers().get(1).getPosition();
        assertEquals(trip.getEndLat(), end.latitude, 1e-9);
    }

    @Test
    public void splittingATripThatWasNeverJoinedFails() throws Exception {
        final Object[] result = new Object[1];
        // The earlier drive was never part of a join, so splitting it is expected to fail.
        SplitTripRequest split = new SplitTripRequest(earlier);
        split.setVin(VIN);
        @SuppressWarnings("unchecked")
        BaseEventListener<SplitTripResponse>[] listener = new BaseEventListener[]{new BaseEventListener<SplitTripResponse>() {
            @Override
            public void onSuccess(SplitTripResponse data) {
                result[0] = data;
            }

            @Override
            public void onFailed(BaseEventData data) {
                result[0] = data;
            }
        }};
        Object answer = send("split_trip", split.toJSON(), listener, result);
        // The failure arrives through onFailed and carries the stub server's not-merged error
        // code.
        assertTrue(answer instanceof BaseEventData);
        assertEquals(stubserver.JourneyRoutes.ERR_NOT_MERGED, ((BaseEventData) answer).getErrorCode());
    }

    @Test
    public void tripsEndingAtTheSameTimeAreBothKept() {
        // Both rows get the same Date, so their start and end texts are identical.
        Date end = new Date();
        TreeSet<TripCardRowData> rows = new TreeSet<>();
        rows.add(row(1, end));
        rows.add(row(2, end));
        // Two rows that differ only in id are both kept, so ordering does not treat equal end
        // times as duplicates.
        assertEquals(2, rows.size());
        // A freshly built row with id 2 compares equal to the stored one, so remove finds it and
        // only id 1 is left.
        assertTrue(rows.remove(row(2, end)));
        assertEquals(1, rows.first().getID());
    }

    @Test
    public void aTripOfTwoYearsAgoOnTodaysDayIsNotFiledAsToday() {
        Calendar end = Calendar.getInstance();
        // The day is capped at 365 because day 366 does not exist in every year; for example, day
        // 366 of a leap year becomes 365.
        int day = Math.min(end.get(Calendar.DAY_OF_YEAR), 365);
        // The year is moved back two years before the day of the year is set, so the day lands in
        // that earlier year.
        end.add(Calendar.YEAR, -2);
        end.set(Calendar.DAY_OF_YEAR, day);
        Trip trip = new Trip();
        // Only the end date is set, in the same pattern with a zone name that row uses.
        trip.setEndDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault()).format(end.getTime()));
        // The category asserted is CURRENT_YEAR, not TODAY.
        assertEquals(CategoryType.CURRENT_YEAR, new TabActivityHelper().getCategoryByDate(trip));
    }

    /**
     * Start and end are both set to the same text. The row is built with 0 and the TODAY category.
     */
    private static TripCardRowData row(int id, Date end) {
        Trip trip = new Trip();
        trip.setID(id);
        String text = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault()).format(end);
        trip.setStartDate(text);
        trip.setEndDate(text);
        return new TripCardRowData(trip, 0, CategoryType.TODAY);
    }
}

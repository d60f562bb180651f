/*
 * Holds rules of the EcoDrive service layer and its calculations, checked against the test server
 * or locally. run is the bridge: it sets a listener on a ServiceRequest, executes it through
 * NetworkService and blocks for whichever callback comes first. Each outcome therefore comes back
 * as one Object, which the tests cast: a result, a Fault, an HTTP code or a Throwable.
 * journeysSince and getUser build requests for run, and EcoDriveLoadTest reuses run and getUser.
 * The remaining tests cover JSON reading, the language code, the day-average eco index, and the
 * headset screen's lifecycle with and without a Bluetooth headset proxy.
 */
package com.selledor.ecodrive;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.selledor.ecodrive.bluetooth.BluetoothServiceActivity;
import com.selledor.ecodrive.computation.EcoIndexCalculator;
import com.selledor.ecodrive.model.DistanceFormat;
import com.selledor.ecodrive.model.service.ServiceRequest;
import com.selledor.ecodrive.model.service.journey.GetJourneysModifiedSinceRequest;
import com.selledor.ecodrive.model.service.journey.GetJourneysModifiedSinceResponse;
import com.selledor.ecodrive.model.service.user.GetMobileWonBadgesRequest;
import com.selledor.ecodrive.model.service.user.GetMobileWonBadgesResponse;
import com.selledor.ecodrive.model.service.user.GetUserRequest;
import com.selledor.ecodrive.model.service.user.GetUserResponse;
import com.selledor.ecodrive.model.service.user.SetMobileWonBadgesRequest;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.util.Utils;
import com.torlelor.common.ecodriveModel.Journey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules EcoDrive rests on: faults and failures as the service layer reports them, server rules, computations, the headset screen's pauses. */
@RunWith(RobolectricTestRunner.class)
public class EcoDriveRulesTest extends EcoDriveServerTest {

    /** Runs a request through the app's NetworkService; the outcome is the result, a Fault, an Integer code or a Throwable. */
    static <T> Object run(ServiceRequest<T> request) throws Exception {
        // A CompletableFuture keeps only its first completion, so any later callback does not
        // change the outcome.
        CompletableFuture<Object> outcome = new CompletableFuture<>();
        request.setListener(new NetworkServiceListener<T>() {
            public void requestPerformed(T result) {
                // A null result becomes "performed", so a request with no body, such as setting
                // badges, still gives a value the tests can compare.
                outcome.complete(result == null ? "performed" : result);
            }

            public void requestFailed(int errorCode) {
                // The code is boxed to an Integer, which is how a 404 reaches the assertion below.
                outcome.complete(errorCode);
            }

            public void requestFailed(Throwable throwable) {
                outcome.complete(throwable);
            }

            public void requestFault(Fault fault) {
                outcome.complete(fault);
            }
        });
        NetworkService.getInstance().executeRequest(request);
        // If no callback arrives within 15 seconds, get throws a TimeoutException and the test
        // fails.
        return outcome.get(15, TimeUnit.SECONDS);
    }

    /** The vehicle's journeys changed since the time given, as the dashboard syncs them. */
    static List<?> journeysSince(String vehicle, long millis) throws Exception {
        GetJourneysModifiedSinceRequest since = new GetJourneysModifiedSinceRequest();
        since.setAuthToken(TOKEN);
        since.setVehicleId(vehicle);
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(millis);
        // The modified-since time is sent as a Calendar set to the given millisecond count.
        since.setModifiedDateUTC(from);
        // The journeys come back untyped, and callers read each one as a map of field names.
        return (List<?>) ((GetJourneysModifiedSinceResponse) run(since)).getJourneys();
    }

    static GetUserRequest getUser(String token) {
        GetUserRequest request = new GetUserRequest();
        request.setAuthToken(token);
        return request;
    }

    @Test
    public void userNotEnrolledIsAFaultThatLeadsToRegistration() throws Exception {
        // Asked before register(), the same token gets the fault that sends a user to
        // registration.
        Fault fault = (Fault) run(getUser(TOKEN));
        assertEquals("UserNotOnEcoDriveFault", fault.getFault());
        register();
        GetUserResponse user = (GetUserResponse) run(getUser(TOKEN));
        assertEquals("f100@example.invalid", user.getUser().getEmailAddress());
    }

    @Test
    public void malformedTokenIsAnAuthenticationFault() throws Exception {
        register();
        // Even with the user registered, this token's access part is rejected.
        assertEquals("AuthenticationFault", ((Fault) run(getUser(FIAT_ID + "|access-1"))).getFault());
    }

    @Test
    public void answerWithoutFaultIsAFailureWithItsHttpCode() throws Exception {
        // Only the endpoint is overridden, so the request goes to a path the server does not have.
        ServiceRequest<Void> missing = new ServiceRequest<Void>(Void.class) {
            @Override
            public String getEndpoint() {
                return BASE + "noSuchService";
            }
        };
        // The 404 comes through requestFailed(int), not as a Fault.
        assertEquals(404, run(missing));
    }

    @Test
    public void journeysComeFromTheUploadedCarDataAndOnlyChangedOnesAreSynced() throws Exception {
        register();
        String vehicle = createVehicle();
        uploadJourney(vehicle, 1765180800000L, 50, 50, 50, 50);
        // Asking from time 0 returns every journey of the vehicle.
        Map<?, ?> journey = (Map<?, ?>) journeysSince(vehicle, 0).get(0);
        // steady 50 km/h at 2000 rpm for 30 s: every score full, 0.42 km
        assertEquals(100, journey.get("EcoIndex"));
        assertEquals(0.42, ((Number) journey.get("Distance")).doubleValue(), 0.001);
        // Asking from one second in the future returns nothing, since no journey changed after
        // that.
        assertEquals(0, journeysSince(vehicle, System.currentTimeMillis() + 1000).size());
    }

    @Test
    public void wonBadgesAreKeptAndOnlyGrow() throws Exception {
        register();
        String vehicle = createVehicle();
        // The badges are sent as {0} and then {2}; the second call must add to the first rather
        // than replace it.
        for (int[] won : new int[][]{{0}, {2}}) {
            SetMobileWonBadgesRequest set = new SetMobileWonBadgesRequest();
            set.setAuthToken(TOKEN);
            set.setVehicleId(vehicle);
            set.setBadges(won);
            assertEquals("performed", run(set));
        }
        GetMobileWonBadgesRequest get = new GetMobileWonBadgesRequest();
        get.setAuthToken(TOKEN);
        get.setVehicleId(vehicle);
        assertArrayEquals(new int[]{0, 2}, ((GetMobileWonBadgesResponse) run(get)).getBadges());
    }

    @Test
    public void badgeRequestsCarryTheLanguageOfACzechOrSwedishPhone() {
        // The default locale is global to the JVM, so it is saved here and put back in finally.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("cs", "CZ"));
            assertEquals(1, Utils.getLanguageCode()); // not Dutch (4), the code of an unknown language
            Locale.setDefault(new Locale("sv", "SE"));
            assertEquals(19, Utils.getLanguageCode());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void numberedEnumsAndDotNetDatesOfTheDemoUserAreRead() throws Exception {
        // The raw resource is the demo user's GetUser answer, read through the same parser as a
        // server reply.
        String json = Utils.loadJSONFromFileToString(RuntimeEnvironment.getApplication(), R.raw.ecodrive_getuser);
        GetUserResponse user = NetworkService.getInstance().readFromInputStream(GetUserResponse.class,
                NetworkService.convertStringToStream(json));
        assertEquals(DistanceFormat.Kilometers, user.getUser().getMarket().getDistanceFormat());
        assertEquals("mock", user.getUser().getDrivers()[0].getVehicle().getVehicleId());
    }

    @Test
    public void dateOfBirthBefore1970IsRead() throws Exception {
        // 1 January 1960 in UTC, written by the service without an offset: the millisecond count is negative
        String json = "{\"GetUserResult\":{\"UserId\":\"demo\",\"UserInfo\":{\"DateOfBirth\":\"\\/Date(-315619200000)\\/\"}}}";
        GetUserResponse user = NetworkService.getInstance().readFromInputStream(GetUserResponse.class,
                NetworkService.convertStringToStream(json));
        assertEquals(-315619200000L, user.getUser().getUserInfo().getDateOfBirth().getTimeInMillis());
    }

    @Test
    public void dayAverageOfTheEcoIndexKeepsItsFraction() {
        Journey[] journeys = new Journey[2];
        for (int i = 0; i < 2; i++) {
            journeys[i] = new Journey();
            // The two journeys start an hour apart, so they fall on the same day.
            journeys[i].setStartTime(new Date(1765180800000L + i * 3600000L));
            journeys[i].setEcoIndex(70 + i);
        }
        // one day with 70 and 71: 70.5 rounds half up to 71 (the day average was cut to 70 before)
        assertEquals(71, EcoIndexCalculator.computeEcoIndex(journeys));
    }

    @Test
    public void headsetScreenPausesWithOrWithoutItsHeadsetReceiver() {
        // no Bluetooth audio off call: no headset proxy is asked for, so no receiver is registered
        Robolectric.buildActivity(BluetoothServiceActivity.class).setup().pause();

        Application app = RuntimeEnvironment.getApplication();
        // With Bluetooth SCO available off call, the screen asks the adapter for a headset proxy.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsBluetoothScoAvailableOffCall(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Shadow.newInstanceOf makes a BluetoothHeadset without calling its constructor.
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        // the proxy connects at once; the screen is paused twice, then the proxy goes
        Robolectric.buildActivity(BluetoothServiceActivity.class).setup().pause().resume().pause();
        // The proxy is closed at the end so none stays active afterwards.
        adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
    }

    @Test
    public void headsetScreenClosesItsHeadsetProxyWhenDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsBluetoothScoAvailableOffCall(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset.class));
        Robolectric.buildActivity(BluetoothServiceActivity.class).setup().destroy();
        // Destroying the screen must have closed the headset proxy it opened.
        assertFalse(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.HEADSET));
    }
}

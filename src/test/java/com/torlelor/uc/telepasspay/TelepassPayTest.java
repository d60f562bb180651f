/*
 * Drives the Telepass Pay network layer, with no screens, against a StubServer shared by the
 * class. Before each test a signed-in LoginData is installed with one VINObject as its default
 * vehicle. Calls are sent through the same request builders and executors the app uses. Because
 * replies arrive on other threads and on the main looper, each test polls with await until a
 * listener has filled a holder. Most tests first run loggedIn(), which does the two-step
 * correlation-token and PIN login and stores the resulting Telepass tokens on that vehicle, where
 * later requests pick them up.
 */
package com.torlelor.uc.telepasspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.google.android.gms.maps.model.LatLng;
import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.gfmodels.VehiclePosition;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.networking.BaseTelepassRequestExecutor;
import com.torlelor.common.telepass.util.jwt.JWTParser;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.telepasspay.authentication.service.login.TelepassAuthenticationService;
import com.torlelor.uc.telepasspay.data.networking.rest.response.GetCorrelationTokenResponse;
import com.torlelor.uc.telepasspay.data.networking.rest.response.LoginResponse;
import com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder.SubmitFuelOrderRequest;
import com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder.SubmitFuelOrderResponse;
import com.torlelor.uc.telepasspay.fuelpayment.data.providerslist.ProvidersListResponse;
import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseParkingCoordinate;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.ParkingOrderResponse;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Feature;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.ParkingZoneResponse;
import com.torlelor.uc.telepasspay.parkingpayment.data.startparking.Data;
import com.torlelor.uc.telepasspay.parkingpayment.data.startparking.StartParkingResponse;
import com.torlelor.uc.telepasspay.parkingpayment.parkingzone.helper.ParkingZoneHelper;
import com.torlelor.uc.telepasspay.parkingpayment.parkingzone.helper.ParkingZoneListener;
import com.torlelor.uc.telepasspay.tripcost.data.TripCostResponse;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.TelepassRoutes;

/** Telepass Pay against the stand-in service: login, parking, fuel, trip cost, and token rules. */
@RunWith(RobolectricTestRunner.class)
public class TelepassPayTest {

    private static StubServer server;
    private Application app;
    private VINObject vin;

    @BeforeClass
    public static void startServer() throws Exception {
        // The same server start that AppStart uses for other test classes.
        server = com.torlelor.uc.AppStart.startStubServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedIn() {
        // Runs before every test, so each test gets fresh login data and a fresh VINObject in the
        // field vin.
        app = RuntimeEnvironment.getApplication();
        // the vehicle store (CipherDBHandler opens it after sign-in)
        io.realm.Realm.init(app);
        // the build gives the app a version name; the Telepass helpers read it
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.0";
        // isDemo is forced to false for this login data.
        LoginData data = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        data.setAccessToken("app-session");
        vin = new VINObject();
        // The VIN is set through realmSet$vin, and the same VIN is made the default, so helpers
        // that read the default vehicle find this object.
        vin.realmSet$vin("ZFA31200000123456");
        vin.setPlate("AB123CD");
        data.getAssociatedVINS().add(vin);
        data.setDefaultVIN("ZFA31200000123456");
        CommonLoginDataInterface.getInstance().setLoginData(data);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 10 seconds. Each pass idles the main looper, so listener callbacks
        // posted there run, then sleeps 10 ms so network threads can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails the test instead of letting it go
        // on with empty holders.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Correlation token from the app's backend, then the PIN login; returns the token reply. */
    private LoginResponse login(String phone, String pin, BaseEventData[] failure) throws Exception {
        GetCorrelationTokenResponse[] correlation = new GetCorrelationTokenResponse[1];
        // Step one: the app backend returns a correlation id and token as a JSON body, parsed here
        // with Gson.
        new TelepassAuthenticationService().authenticate(app, new RequestListener() {
            @Override
            public void onRequestFinished(CustomResponse response) {
                correlation[0] = new Gson().fromJson(response.getBody(), GetCorrelationTokenResponse.class);
            }

            @Override
            public void onRequestCancelled() {
            }
        });
        // The PIN login cannot be built until the correlation pair has arrived.
        await(() -> correlation[0] != null);
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "app");
        params.put("phone_number", phone);
        // The PIN goes out as the value of MyJourneyUtil.calcHashValue, not as typed.
        params.put("pin", MyJourneyUtil.calcHashValue(pin));
        params.put("grant_type", "phone_number_pin");
        params.put("device_id", "");
        params.put("vin", vin.getVin());
        // The correlation pair from step one ties this login to that request.
        params.put("correlation_id", correlation[0].getCorrelationId());
        params.put("correlation_token", correlation[0].getCorrelationToken());
        LoginResponse[] result = new LoginResponse[1];
        BaseNetworkRequestExecutor executor = new BaseNetworkRequestExecutor(app);
        new BaseNetworkRequestExecutor.Builder<LoginResponse>().setMethod(Request.Method.POST).setParams(params)
                .setHeaders(executor.getTelepassCAuthLoginHeaders(null))
                .setListener(new BaseEventListener<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        result[0] = response;
                    }

                    @Override
                    public void onFailed(BaseEventData data) {
                        failure[0] = data;
                    }
                })
                .setUrl(EndpointManager.getInstance().getUrl("telepassLogin")).formUrlRequest(executor);
        // Ends on either outcome. On a failure result[0] stays null and the caller reads the
        // failure array it passed in.
        await(() -> result[0] != null || failure[0] != null);
        return result[0];
    }

    /** Logs the demo account in and keeps its tokens on the vehicle, as the login screen does. */
    private void loggedIn() throws Exception {
        // The failure array is thrown away here. If this login failed, r is null and the next line
        // throws.
        LoginResponse r = login(TelepassRoutes.DEMO_PHONE, TelepassRoutes.DEMO_PIN, new BaseEventData[1]);
        vin.setTelepassToken(r.getAccessToken());
        vin.setTelepassRefreshToken(r.getRefreshToken());
        // The expiry is kept as an absolute time: expiresIn is in seconds, so with 3600 it becomes
        // now + 3,600,000 ms.
        vin.setTelepassTokenExpiration(System.currentTimeMillis() + r.getExpiresIn() * 1000L);
    }

    /** Sends a GET the way the screens do; the listener names the reply type. */
    private static void get(Application app, String url, BaseEventListener<?> listener) {
        BaseTelepassRequestExecutor executor = new BaseTelepassRequestExecutor(app);
        // Headers come from BaseTelepassRequestExecutor.getTelepassHeaders, and the builder is
        // raw, so the listener's type argument alone fixes how the reply is read.
        new BaseNetworkRequestExecutor.Builder().setMethod(Request.Method.GET).setHeaders(executor.getTelepassHeaders())
                .setListener(listener).setUrl(url).buildJsonRequest(executor);
    }

    /** Keeps a reply or a failure. */
    private static class Reply<T> {
        T value;
        BaseEventData failure;

        boolean done() {
            return value != null || failure != null;
        }

        T get() {
            assertTrue("failed: " + failure, value != null);
            return value;
        }
    }

    /**
     * Reads the running parking orders with the vehicle's current Telepass headers.
     * timedOutTokenIsRenewedAndTheCallSentAgain reuses it after the tokens have been expired.
     */
    private ParkingOrderResponse orders() throws Exception {
        Reply<ParkingOrderResponse> orders = new Reply<>();
        get(app, EndpointManager.getInstance().getUrl("telepassParkingOrders"), new BaseEventListener<ParkingOrderResponse>() {
            @Override
            public void onSuccess(ParkingOrderResponse r) {
                orders.value = r;
            }

            @Override
            public void onFailed(BaseEventData data) {
                orders.failure = data;
            }
        });
        await(orders::done);
        return orders.get();
    }

    @Test
    public void loginWithPinGivesATokenWithoutPendingSteps() throws Exception {
        LoginResponse r = login(TelepassRoutes.DEMO_PHONE, TelepassRoutes.DEMO_PIN, new BaseEventData[1]);

        assertNotNull(r.getRefreshToken());
        assertEquals(TelepassRoutes.TOKEN_LIFETIME_S, r.getExpiresIn());
        // An empty authorities list in the access token's payload is what "without pending steps"
        // means here.
        assertTrue(JWTParser.decoded(r.getAccessToken()).getPayload().getAuthorities().isEmpty());
        assertEquals(TelepassRoutes.DEMO_PHONE, JWTParser.decoded(r.getAccessToken()).getPayload().getUserName());
    }

    @Test
    public void wrongPinIsRefusedAsBadCredentials() throws Exception {
        BaseEventData[] failure = new BaseEventData[1];
        // A PIN other than DEMO_PIN. login returns null, so only the failure array is checked.
        login(TelepassRoutes.DEMO_PHONE, "654321", failure);

        // The failure carries the HTTP status 400, the service error code 1202 and the app string
        // it maps to.
        assertEquals(400, failure[0].getStatusCode());
        assertEquals(1202, failure[0].getErrorCode());
        assertEquals(com.torlelor.uc.R.string.bad_credentials, failure[0].getResId());
    }

    @Test
    public void parkingInTheZoneAroundTheCar() throws Exception {
        loggedIn();
        // Zones are searched around this vehicle position, and two features are expected there.
        VehiclePosition car = new VehiclePosition();
        car.setLatitude(45.0770);
        car.setLongitude(7.6803);
        ParkingZoneResponse[] zones = new ParkingZoneResponse[1];
        new ParkingZoneHelper(app, null).getZones(new ParkingZoneListener() {
            @Override
            public void onSuccess(ParkingZoneResponse response, LatLng carPosition) {
                zones[0] = response;
            }

            @Override
            public void onFailure(BaseEventData data) {
            }
        }, car);
        await(() -> zones[0] != null);
        assertEquals(2, zones[0].getData().getFeatures().size());
        // The first zone returned; its authority id, zone id, name and description fill the order
        // below.
        Feature blue = zones[0].getData().getFeatures().get(0);

        long start = System.currentTimeMillis();
        // 90 minutes from now, the same 90 passed as the duration in the order.
        long end = start + 90 * 60_000L;
        Data order = new Data(blue.getProperties().getAuthorityName(), "1", 90, end,
                new BaseParkingCoordinate(45.0770, 7.6803), "AB123CD", "I", start, null,
                blue.getProperties().getZoneDescription());
        // The endpoint is a format string; the authority id and the zone id fill its two
        // placeholders.
        String url = String.format(EndpointManager.getInstance().getUrl("telepassStartParking"),
                blue.getProperties().getAuthorityId(), blue.getProperties().getZoneId());
        Reply<StartParkingResponse> started = new Reply<>();
        BaseTelepassRequestExecutor executor = new BaseTelepassRequestExecutor(app);
        new BaseNetworkRequestExecutor.Builder<StartParkingResponse>().setBody(order.toJSON())
                .setHeaders(executor.getTelepassHeaders())
                .setListener(new BaseEventListener<StartParkingResponse>() {
                    @Override
                    public void onSuccess(StartParkingResponse r) {
                        started.value = r;
                    }

                    @Override
                    public void onFailed(BaseEventData data) {
                        started.failure = data;
                    }
                }).setUrl(url).buildJsonRequest(executor);
        await(started::done);

        // 90 minutes at 2.50 an hour
        assertEquals(375, started.get().getData().getAmount());
        // After the start the order list must show exactly this one parking, under the plate sent
        // with it.
        ParkingOrderResponse running = orders();
        assertEquals(1, running.getData().size());
        assertEquals("AB123CD", running.getData().get(0).getPlateNumber());
    }

    @Test
    public void fuelCodeAtTheNearestStationAndItsTripCost() throws Exception {
        loggedIn();
        long before = System.currentTimeMillis();
        Reply<ProvidersListResponse> stations = new Reply<>();
        get(app, EndpointManager.getInstance().getUrl("gas_providers_list")
                + "?bboxLon1=18.5&bboxLat1=47.1&bboxLon2=6.6&bboxLat2=36.6&serviceCode=16&serviceCode=18",
                new BaseEventListener<ProvidersListResponse>() {
                    @Override
                    public void onSuccess(ProvidersListResponse r) {
                        stations.value = r;
                    }

                    @Override
                    public void onFailed(BaseEventData data) {
                        stations.failure = data;
                    }
                });
        await(stations::done);
        // The code of the first station returned is the one the fuel order is placed at.
        String code = stations.get().getData().getFeatures().get(0).getProperties().getCode();

        Reply<SubmitFuelOrderResponse> order = new Reply<>();
        BaseTelepassRequestExecutor executor = new BaseTelepassRequestExecutor(app);
        new BaseNetworkRequestExecutor.Builder<SubmitFuelOrderResponse>().setMethod(Request.Method.POST)
                .setBody(new SubmitFuelOrderRequest(code, 2000, false).toJSON())
                .setHeaders(executor.getTelepassHeaders())
                .setListener(new BaseEventListener<SubmitFuelOrderResponse>() {
                    @Override
                    public void onSuccess(SubmitFuelOrderResponse r) {
                        order.value = r;
                    }

                    @Override
                    public void onFailed(BaseEventData data) {
                        order.failure = data;
                    }
                })
                .setUrl(EndpointManager.getInstance().getUrl("submit_fuel_order")).buildJsonRequest(executor);
        await(order::done);
        SubmitFuelOrderResponse fuel = order.get();
        assertEquals(6, fuel.getData().getPaymentCode().length());
        // The validity time must equal the server's FUEL_CODE_VALIDITY_MS.
        assertEquals(TelepassRoutes.FUEL_CODE_VALIDITY_MS, fuel.getData().getValidityTime());

        Reply<TripCostResponse> costs = new Reply<>();
        get(app, EndpointManager.getInstance().getUrl("trip_cost")
                + "?limit=50&offset=0&orderBy=creationDate&desc=true&serviceCode=24&serviceCode=12&serviceCode=16&serviceCode=18"
                + "&fromDate=" + before + "&toDate=" + (System.currentTimeMillis() + 1000),
                new BaseEventListener<TripCostResponse>() {
                    @Override
                    public void onSuccess(TripCostResponse r) {
                        costs.value = r;
                    }

                    @Override
                    public void onFailed(BaseEventData data) {
                        costs.failure = data;
                    }
                });
        await(costs::done);
        TripCostResponse cost = costs.get();
        assertEquals(1, cost.getTripCostData().size());
        assertEquals(2000, cost.getTripCostData().get(0).getAmount());
        // 18 is one of the two codes the station query asked for.
        assertEquals(18, cost.getTripCostData().get(0).getServiceCode());
    }

    @Test
    public void replyWithoutContentIsReportedOnTheMainThread() throws Exception {
        loggedIn();
        Thread[] thread = new Thread[1];
        BaseTelepassRequestExecutor executor = new BaseTelepassRequestExecutor(app);
        // buildNoContentRequest is used for a reply with no body. The Object listener only records
        // which thread called it.
        new BaseNetworkRequestExecutor.Builder<Object>().setMethod(Request.Method.POST)
                .setHeaders(executor.getTelepassHeaders())
                .setListener(new BaseEventListener<Object>() {
                    @Override
                    public void onSuccess(Object r) {
                        thread[0] = Thread.currentThread();
                    }

                    @Override
                    public void onFailed(BaseEventData data) {
                    }
                })
                .setUrl(EndpointManager.getInstance().getUrl("telepassLogout")).buildNoContentRequest(executor);
        await(() -> thread[0] != null);

        // The success callback must run on the main looper's thread, not on a network thread.
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
    }

    @Test
    public void timedOutTokenIsRenewedAndTheCallSentAgain() throws Exception {
        loggedIn();
        String first = vin.getTelepassToken();
        // Makes the server refuse the current tokens. orders() must still succeed, and it does so
        // only if the token is renewed and the call sent again.
        TelepassRoutes.expireTokens();

        ParkingOrderResponse orders = orders();

        assertNotNull(orders.getData());
        // The renewal writes a new access token onto the same VINObject.
        assertFalse(first.equals(vin.getTelepassToken()));
    }
}

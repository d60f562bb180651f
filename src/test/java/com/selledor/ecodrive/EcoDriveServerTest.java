package com.selledor.ecodrive;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server in-process and a user of EcoDrive with a car and its data. */
public abstract class EcoDriveServerTest {

    static final String FIAT_ID = "F100", VIN = "ZFA31200000000001";
    static final String TOKEN = "$SSO$|" + FIAT_ID + "|access-1";
    static final String BASE = "http://127.0.0.1:" + StubServer.PORT + "/ecoDrive/";

    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(StubServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The host signed in with the car as its default VIN, its MainActivity started. */
    static MainActivity signIn() {
        LoginDataInterface login = LoginDataInterface.getInstance();
        login.setFiatId(FIAT_ID);
        login.setAccessToken("access-1");
        login.setExpirationDate(System.currentTimeMillis() + 3600000L);
        VINObject vin = new VINObject(VIN);
        vin.brandCode = "00"; // the service lists every VIN with its brand (Fiat here, as the stand-in's vehicles)
        vin.setHasActiveService(VINObject.ServiceType.SUBSCRIPTION);
        login.addVin(vin);
        login.setDefaultVIN(VIN);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Enrols the user through the registration page (market IT). */
    static void register() throws Exception {
        http("POST", BASE + "registrationLRNoEcoDrive", "fiatId=" + FIAT_ID + "&email=f100%40example.invalid&market=IT",
                "application/x-www-form-urlencoded");
    }

    /** Creates the user's car with the host's VIN as NIP; returns its vehicle id. */
    static String createVehicle() throws Exception {
        return createVehicle(VIN, "29");
    }

    /** Creates a car of the user with this NIP and registry model; returns its vehicle id. */
    static String createVehicle(String nip, String modelId) throws Exception {
        String reply = http("POST", BASE + "createVehicle", "{\"authToken\":\"" + TOKEN
                + "\",\"vehicle\":{\"Nip\":\"" + nip + "\",\"Registration\":\"AB123CD\",\"vehicleInfo\":{\"ModelId\":\"" + modelId + "\"}}}",
                "application/json");
        return reply.replaceAll(".*\"CreateVehicleResult\":\"([^\"]+)\".*", "$1");
    }

    /** Uploads one car data file (samples "seconds,speed,rpm,gear") the way the car data reaches the server. */
    static void uploadJourney(String vehicleId, long start, int... speeds) throws Exception {
        String token = URLEncoder.encode(TOKEN, "UTF-8");
        String map = http("POST", BASE + "JourneySrv.svc/json/uploadDataRenderingMap?authToken=" + token, "map", "application/octet-stream")
                .replaceAll(".*:\"([^\"]+)\".*", "$1");
        StringBuilder file = new StringBuilder(VIN + "\nstart," + start + "\n");
        for (int i = 0; i < speeds.length; i++) {
            file.append(i * 10).append(',').append(speeds[i]).append(',').append(2000).append(',').append(3).append('\n');
        }
        http("POST", BASE + "JourneySrv.svc/json/uploadBinFile?authToken=" + token + "&serverDataRenderingMapId=" + map
                + "&vehicleId=" + vehicleId, file.toString(), "application/octet-stream");
    }

    static String http(String method, String url, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(b);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    /** The host hands EcoDrive its session and the eco-index cell is tapped once ready; returns the screen it opens. */
    static Intent tapEcoDriveCell(MainActivity host) throws InterruptedException {
        host.updateExternalLibs();
        return tap(host, host.getEcoDriveView());
    }

    /** Taps this eco-index cell once it is ready; returns the screen it opens. */
    static Intent tap(MainActivity host, View cell) throws InterruptedException {
        await(cell::isEnabled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        cell.performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }
}

package com.torlelor.uc.mycar;

import static com.torlelor.uc.myjourney.JourneyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.gflibrary.GapFillerTestSupport;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** MyCar opened from its cell on the services tab, as MainActivity hands it on. */
@RunWith(RobolectricTestRunner.class)
public class MyCarScreenTest {

    private static final String VIN = "ZFA31200000654321";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = MyCarServicesTest.startServer();
        LoginDataInterface login = LoginDataInterface.getInstance();
        login.setFiatId("driver-9");
        login.setAccessToken("token-9");
        login.setExpirationDate(System.currentTimeMillis() + 3600000L);
        VINObject car = new VINObject(VIN);
        car.setHasActiveService(VINObject.ServiceType.SUBSCRIPTION);
        car.brandCode = "00";
        login.addVin(car);
        login.setDefaultVIN(VIN);
        // the live services, as the start-up stores them
        GapFillerTestSupport.subscribe("driver-9", VIN, "20000008");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cellOpensMyCarWithTheVehicleStatus() throws Exception {
        carReports("telltale=T_002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.updateExternalLibs();
        View cell = main.getMyCarView();
        await(cell::isEnabled);
        // the cell takes one click in 700 ms of the device's uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cell.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCarTabActivity.class.getName(), next.getComponent().getClassName());
        MyCarTabActivity myCar = Robolectric.buildActivity(MyCarTabActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String shown = texts(myCar.getWindow().getDecorView());
        // history: the warning the car reported, titled from its LUM text; live status: battery
        assertTrue(shown, shown.contains("Brake fluid|"));
        assertTrue(shown, shown.contains("12.60 V|"));
        assertEquals(3, ((com.torlelor.common.ui.UCLTabLayout) myCar.findViewById(R.id.mycar_tabs)).getTabCount());
    }

    /** What the car itself reports to the server. */
    private static void carReports(String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + StubServer.PORT + "/mycar/vehicle-event/" + VIN).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** The texts a view shows, its children's included. */
    static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

}

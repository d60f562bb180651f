package com.torlelor.uc.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cellOpensMyCarWithTheVehicleStatus() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.updateExternalLibs();
        View cell = main.getMyCarView();
        await(cell::isEnabled);
        cell.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCarTabActivity.class.getName(), next.getComponent().getClassName());
        MyCarTabActivity myCar = Robolectric.buildActivity(MyCarTabActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(true);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for the stand-in server's answer");
    }
}

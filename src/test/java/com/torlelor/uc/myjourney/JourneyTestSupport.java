package com.torlelor.uc.myjourney;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.VINObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Session, stand-in server and waiting for answers, shared by the My Journey and eControl tests. */
public final class JourneyTestSupport {

    private JourneyTestSupport() {
    }

    /** Starts the stand-in server on the port the settings name (retrying while a previous one closes). */
    public static StubServer startServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new StubServer().start(StubServer.PORT);
            } catch (java.net.BindException e) {
                if (i > 360) {
                    throw e;
                }
                Thread.sleep(250);
            }
        }
    }

    /** A signed-in user whose default vehicle is vin. */
    public static LoginData signIn(String vin) {
        LoginData login = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        VINObject car = new VINObject();
        car.vin = vin;
        car.nickName = "Test car";
        car.brandCode = "00";
        login.getAssociatedVINS().add(car);
        login.setDefaultVIN(vin);
        CommonLoginDataInterface.getInstance().setLoginData(login);
        return login;
    }

    /** Runs the main looper until the condition holds (answers come back from Volley's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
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

package com.torlelor.uc;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.torlelor.uc.mycar.MyCarScreenTest;
import com.torlelor.uc.myjourney.JourneyTestSupport;
import com.torlelor.uc.notification.NotificationManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubserver.StubServer;

/** Push registration on a device that has Google Play services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MyCarScreenTest.PlayServicesOnTheDevice.class, PushRegistrationTest.PlayServicesTokens.class})
public class PushRegistrationTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.startStubServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNewPushTokenRegistersTheDeviceOnTheServer() throws Exception {
        // signed in (no main screen, which registers on its own), the phone state allowed
        MainScreenTest.signIn("nora.riva@example.com", "TRIAL", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        AccountPagesTest.deliverPush(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new-token"));

        // the server took the registration, and the app pulled the inbox it opened
        NotificationManager notifications = NotificationManager.defaultManager();
        JourneyTestSupport.await(() -> notifications.isDeviceRegistered() && notifications.getNotifications().size() == 1);
        assertEquals("Welcome", notifications.getNotifications().get(0).getTitle());
    }

    /** The device's Play services, which issue the app instance its push token when asked. */
    @Implements(Rpc.class)
    public static class PlayServicesTokens {
        @Implementation
        public Task<Bundle> send(Bundle request) {
            Bundle answer = new Bundle();
            answer.putString("registration_id", request.getString("appid") + ":" + request.getString("sender"));
            return Tasks.forResult(answer);
        }
    }
}

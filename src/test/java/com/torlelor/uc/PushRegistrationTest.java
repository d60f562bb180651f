/*
 * Checks under Robolectric that a new push token leads to a device registration stored in Realm
 * and, when the main screen is open, to a refreshed notification count in its sliding menu. Both
 * tests share one StubServer, started once before the class and stopped after it. The class config
 * installs a Play-services-present shadow and PlayServicesTokens. PlayServicesTokens answers token
 * requests locally, so the stored registration id is predictable: the app instance id, a colon,
 * then the sender id.
 */
package com.torlelor.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torlelor.common.ucSecureStore.GCMOptions;
import com.torlelor.uc.mycar.MyCarScreenTest;
import com.torlelor.uc.myjourney.JourneyTestSupport;
import com.torlelor.uc.notification.NotificationManager;
import com.torlelor.uc.slidingmenu.MenuListLoader;

import io.realm.Realm;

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

import stubserver.CoreRoutes;
import stubserver.StubServer;
import stubserver.UiRoutes;

/** Push registration on a device that has Google Play services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MyCarScreenTest.PlayServicesOnTheDevice.class, PushRegistrationTest.PlayServicesTokens.class})
public class PushRegistrationTest {

    // Shared by every test in the class. It is set in startServer before the first test and
    // stopped in stopServer after the last.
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
        // Granted after sign-in and before the token arrives, so the registration that follows
        // runs with phone-state access.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // The NEW_TOKEN intent goes through deliverPush, the same way a pushed message reaches the
        // app.
        AccountPagesTest.deliverPush(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new-token"));

        // the server took the registration (3000): the app keeps the token Play services issued and
        // the server's registration code
        JourneyTestSupport.await(NotificationManager.defaultManager()::isDeviceRegistered);
        Realm realm = Realm.getDefaultInstance();
        GCMOptions registration = realm.where(GCMOptions.class).findFirst();
        // The expected value follows from PlayServicesTokens.send, which joins the request's appid
        // and sender with a colon. For instance id X and sender id S, the stored registration id
        // is X:S.
        assertEquals(FirebaseInstanceId.getInstance().getId() + ":" + RuntimeEnvironment.getApplication().getString(R.string.gcm_defaultSenderId),
                registration.getRegistration_id());
        assertFalse(registration.getNeItemCode().isEmpty());
        // Instances from Realm.getDefaultInstance must be closed by the code that opened them, so
        // this one is released before the test ends.
        realm.close();
    }

    @Test
    public void aNewPushTokenWhileTheMainScreenIsOpenReachesItsMenuOnTheMainThread() throws Exception {
        // Here the permission is granted before the main screen opens, while the first test grants
        // it only after sign-in.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = MainScreenTest.openMainScreen("rosa.riva@example.com", "TRIAL", false);
        // One notification is queued on the server for this user, so the badge is expected to read
        // 1 once the inbox has been pulled.
        UiRoutes.addNotification(CoreRoutes.USERS.get("rosa.riva@example.com").fiatId, "Tyres", "Check the tyre pressure.");
        main.getMenuCreator().getMenu().showMenu();
        MainScreenTest.settle();
        ListView menu = main.findViewById(R.id.sliding_menu_listview);
        // the library hands the token over on its own thread; the open menu counts the pulled inbox
        AccountPagesTest.deliverPush(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "next-token"));
        // Polls until the notification row's badge shows 1. The row is located by its subtype, and
        // getView builds it from the adapter's current data rather than reading a view drawn
        // earlier.
        JourneyTestSupport.await(() -> "1".equals(((TextView) menu.getAdapter().getView(MainScreenTest.rowPosition(menu, MenuListLoader.ITEM_SUBTYPE_NOTIFICATION), null, menu)
                .findViewById(R.id.side_notification_icon_number)).getText().toString()));
    }

    /** The device's Play services, which issue the app instance its push token when asked. */
    @Implements(Rpc.class)
    public static class PlayServicesTokens {
        @Implementation
        public Task<Bundle> send(Bundle request) {
            Bundle answer = new Bundle();
            // The answer depends only on the request's appid and sender, so the stored id is the
            // same on every run whatever token the intent carried.
            answer.putString("registration_id", request.getString("appid") + ":" + request.getString("sender"));
            return Tasks.forResult(answer);
        }
    }
}

/*
 * Sends the system's Bluetooth connection broadcasts to the app's receivers, then checks what
 * followed: the device name BlueToothManager keeps, the activity started, or the notification
 * posted. Every broadcast is followed by idling the main looper, so the receivers have run before
 * the assertions read state. The overlay setting decides which outcome appears: with it,
 * SplashScreenActivity is started; without it, a notification appears. The device helper builds
 * each remote device from an address, a name and a bond state.
 */
package com.torlelor.uc.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torlelor.uc.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The car's head unit connecting over Bluetooth, as the system broadcasts it to the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {

    private static final String HEAD_UNIT = "Uconnect_ZFA31200000123456";
    private Application app;

    @Before
    public void appNotRunning() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // appStarted is a static flag, so it is reset before each test and one test's launch
        // cannot carry into the next.
        SplashScreenActivity.appStarted = false;
    }

    @Test
    public void bondedHeadUnitIsKeptAndStartsTheApp() {
        ShadowSettings.setCanDrawOverlays(true);
        BluetoothDevice car = device("00:11:22:33:44:55", HEAD_UNIT, BluetoothDevice.BOND_BONDED);

        broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, car);

        assertEquals(HEAD_UNIT, BlueToothManager.getDefaultManager().getCurrentDeviceName());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from a receiver rather than an activity, so the test checks the
        // FLAG_ACTIVITY_NEW_TASK bit in the intent's flags.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // another device (the driver's headset) going away leaves no head unit
        broadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED, device("66:77:88:99:AA:BB", "Headset", BluetoothDevice.BOND_BONDED));
        assertNull(BlueToothManager.getDefaultManager().getCurrentDeviceName());
    }

    @Test
    public void headsetProfileConnectOfTheHeadUnitIsKeptToo() {
        ShadowSettings.setCanDrawOverlays(true);
        // A headset-profile state change carrying STATE_CONNECTED is used here instead of an ACL
        // connect. It must lead to the same kept name and the same launch.
        Intent intent = new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:11:22:33:44:55", HEAD_UNIT, BluetoothDevice.BOND_BONDED));
        intent.putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
        app.sendBroadcast(intent);
        // The broadcast is handled on the main looper, so idling it runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HEAD_UNIT, BlueToothManager.getDefaultManager().getCurrentDeviceName());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutOverlayPermissionANotificationAsksToOpenTheApp() {
        // With overlays denied, no activity may start, and exactly one notification must be posted
        // instead.
        ShadowSettings.setCanDrawOverlays(false);

        broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, device("00:11:22:33:44:55", HEAD_UNIT, BluetoothDevice.BOND_BONDED));

        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void unbondedOrOtherDevicesDoNotStartTheApp() {
        ShadowSettings.setCanDrawOverlays(true);

        // A device with the head-unit name but BOND_NONE and a bonded device with another name
        // must both be ignored. Neither starts the app nor sets a current name.
        broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, device("00:11:22:33:44:55", HEAD_UNIT, BluetoothDevice.BOND_NONE));
        broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, device("66:77:88:99:AA:BB", "Headset", BluetoothDevice.BOND_BONDED));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(BlueToothManager.getDefaultManager().getCurrentDeviceName());
    }

    /**
     * getRemoteDevice looks the device up by its address, and the shadow then sets the name and
     * bond state that the receiver reads.
     */
    private static BluetoothDevice device(String address, String name, int bond) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bond);
        return device;
    }

    /**
     * The device travels in EXTRA_DEVICE. The idle afterwards lets the receivers finish before the
     * caller asserts.
     */
    private void broadcast(String action, BluetoothDevice device) {
        Intent intent = new Intent(action);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

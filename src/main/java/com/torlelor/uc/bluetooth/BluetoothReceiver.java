/*
 * Reacts to Bluetooth connection broadcasts by updating the shared BlueToothManager and, for a
 * bonded vehicle head unit, launching the app. onReceive reads the action, profile state and
 * device from the intent, records the raw device name on connect and clears it on disconnect, then
 * decides whether the device qualifies. A qualifying device may start the launcher activity
 * through startNewActivity, or post a notification when the app may not draw over other apps. At
 * the end the manager's accepted name and currentDevice are either set to this device or cleared.
 */
package com.torlelor.uc.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.LockScreenActivity;
import com.torlelor.uc.SplashScreenActivity;
import com.torlelor.uc.notification.UConnectNotification;
import com.torlelor.uc.pcf.PcfWrapperService;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

public class BluetoothReceiver extends BroadcastReceiver {

    /**
     * Notification channel id handed to UConnectNotification when autostart is not allowed.
     */
    private static final String CHANNEL_ID = "channel_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing state extra reads as STATE_DISCONNECTED, so an intent with neither this extra
        // nor ACTION_ACL_CONNECTED takes the disconnect branch below.
        int connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);

        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        boolean isDeviceFound = false;

        MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "##################### ON BLUETOOTH");
        MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "Action: " + action);
        MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "Connection State: " + (connectionState == BluetoothProfile.STATE_DISCONNECTED ? "STATE_DISCONNECTED" : connectionState == BluetoothProfile.STATE_CONNECTING ? "STATE_CONNECTING" : connectionState == BluetoothProfile.STATE_CONNECTED ? "STATE_CONNECTED" : connectionState == BluetoothProfile.STATE_DISCONNECTING ? "STATE_DISCONNECTING" : "no state") + " (" + connectionState + ")");
        MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "Has Bluetooth Device: " + (bluetoothDevice != null));

        Bundle extras = intent.getExtras();
        String strDeviceName = null;
        // The name starts as "unknown" and is replaced only by a non-empty name from the device.
        if (Functions.stringIsNullOrEmpty(strDeviceName)) strDeviceName = "unknown";
        if (bluetoothDevice != null && !Functions.stringIsNullOrEmpty(bluetoothDevice.getName())) strDeviceName = bluetoothDevice.getName();
        MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "Device Name: " + strDeviceName);

        // Either a profile state of CONNECTED or an ACL connect action counts as a connection.
        if (connectionState == BluetoothProfile.STATE_CONNECTED || BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            BlueToothManager.getDefaultManager().setCurrentUnfilteredDeviceName(strDeviceName);
            MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "BLUETOOTH DEVICE CONNECTED EVENT");

            // With no device in the intent the bond check below passes by default.
            int bondState = BluetoothDevice.BOND_BONDED;

            if (bluetoothDevice != null) {
                bondState = bluetoothDevice.getBondState();
            } // else bondState default to BOND_BONDED

            Boolean isBTVerificationNeeded = BlueToothManager.shouldCheckBTUUID();
            String vin = Functions.getVinFromBluetoothName(strDeviceName);
            String strBondName = bondState == BluetoothDevice.BOND_BONDING ? "BOND_BONDING" : bondState == BluetoothDevice.BOND_BONDED ? "BOND_BONDED" : bondState == BluetoothDevice.BOND_NONE ? "BOND_NONE" : "no bond";

            MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "Bond State: " + strBondName + " (" + bondState + ")");
            MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "Is UUID Checked: " + isBTVerificationNeeded);
            MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "VIN: " + vin);

            // The device qualifies only when it is bonded, its name passes isValidUconnectBTname,
            // and the VIN taken from the name is at least 10 characters.
            if (bondState == BluetoothDevice.BOND_BONDED && Functions.isValidUconnectBTname(strDeviceName)
                    && !Functions.stringIsNullOrEmpty(vin) && vin.length() >= 10) {
                
                MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "BLUETOOTH IS BONDED AND HAS VALID DEVICE NAME");
                MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "Is App Started: " + SplashScreenActivity.appStarted);
                MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "Is App In Foreground: " + ApplicationContextProvider.ApplicationIsForeground);

                isDeviceFound = true;
                // Launch only if the app has not started, or is in the background without a PCF
                // binder, or has no resumed activity, or that activity is finishing. In every case
                // the last resumed activity must not be a LockScreenActivity.
                if ((!SplashScreenActivity.appStarted || (!ApplicationContextProvider.ApplicationIsForeground
                        && PcfWrapperService.getPcfBinderInstance() == null)
                        || ApplicationContextProvider.lastActivityResumed == null
                        || (ApplicationContextProvider.lastActivityResumed != null
                        && ApplicationContextProvider.lastActivityResumed.isFinishing()))
                        && (ApplicationContextProvider.lastActivityResumed == null
                        || !(ApplicationContextProvider.lastActivityResumed instanceof LockScreenActivity))) {
                    try {
                        MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "TRY TO START ACTIVITY");

                        // Marked started before launching, so later connect events fail the first
                        // clause of the check above.
                        SplashScreenActivity.appStarted = true;

                        // Above Android P, meaning API 29 and up, without the draw-over-apps
                        // permission the user gets a notification instead of an automatic launch.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !Settings.canDrawOverlays(context)) {
                            MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "NOT ALLOWED TO AUTOSTART, SENDING NOTIFICATION");
                            
                            UConnectNotification.createNotificationBuilder(context, CHANNEL_ID);
                        } else {
                            MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "CALLING START NEW ACTIVITY");
                            startNewActivity(context, "com.torlelor.uc");
                        }
                    } catch (Exception f) {
                        MessageUtility.printStackTrace(f);
                    }
                }

            }
        } else {
            // Clears only the raw name; the accepted name and device are cleared by the block
            // after this one.
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)
                    || connectionState == BluetoothProfile.STATE_DISCONNECTED
                    || connectionState == BluetoothProfile.STATE_DISCONNECTING) {
                BlueToothManager.getDefaultManager().setCurrentUnfilteredDeviceName(null);
                MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "BLUETOOTH DEVICE DISCONNECTED EVENT");
            }
        }

        if (isDeviceFound) {// if device found then use it
            BlueToothManager.getDefaultManager().setCurrentDeviceName(strDeviceName);
            BlueToothManager.getDefaultManager().currentDevice = bluetoothDevice;
            MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "BLUETOOTH SETTING DEVICE: " + strDeviceName);
        } else {
            boolean deviceDifferentOrNull = false;
            // Whether or not the stored device's address differs from this one, both branches
            // clear the accepted name and currentDevice. Any event that does not qualify a device
            // therefore clears them.
            if (BlueToothManager.getDefaultManager().currentDevice != null
                    && bluetoothDevice != null
                    && !BlueToothManager.getDefaultManager().currentDevice.getAddress().equalsIgnoreCase(bluetoothDevice.getAddress())) {
                BlueToothManager.getDefaultManager().setCurrentDeviceName(null);
                BlueToothManager.getDefaultManager().currentDevice = null;
            } else
                deviceDifferentOrNull = true;

            if (deviceDifferentOrNull) {
                BlueToothManager.getDefaultManager().setCurrentDeviceName(null);
                BlueToothManager.getDefaultManager().currentDevice = null;
            }
        }

        MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "##################################");
    }

    /**
     * Gets the package's launcher intent, and starts nothing if there is none.
     * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity. The
     * SHOW_DIALOG extra is set to true for the launched screen.
     */
    public void startNewActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SHOW_DIALOG", true);
            context.startActivity(intent);
        }
    }


}

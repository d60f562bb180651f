/*
 * Keeps a process-wide record of the connected Bluetooth device, its raw name and, when that name
 * passes Functions.isValidUconnectBTname, its accepted name, and notifies java.util.Observable
 * observers when either name changes. getDefaultManager creates the shared instance on first call,
 * and setDefaultManager replaces it for all later static callers. startHeadsetDiscovery requests
 * the headset profile proxy; when it connects, updateHeadSetState feeds the connected devices'
 * names through the two setters. BluetoothReceiver writes the same names and the public
 * currentDevice field from broadcast events.
 */
package com.torlelor.uc.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.util.List;
import java.util.Observable;

public class BlueToothManager extends Observable {
    /**
     * Set and cleared by BluetoothReceiver; nothing in this class assigns it.
     */
    public BluetoothDevice currentDevice;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothHeadset mBluetoothHeadset;
    private static BlueToothManager defaultManager;
    private String currentDeviceName;
    private boolean checkBluetoothUUID = true;
    private BluetoothProfile.ServiceListener mProfileListener;
    private String currentUnfilteredDeviceName;

    public BlueToothManager() {
        readUserConfFile();
    }

    /**
     * Goes through getDefaultManager, so the first call creates the shared instance and runs
     * readUserConfFile.
     */
    public static boolean shouldCheckBTUUID() {
        return BlueToothManager.getDefaultManager().checkBluetoothUUID;
    }

    public static BlueToothManager getDefaultManager() {
        if (defaultManager == null) {
            defaultManager = new BlueToothManager();
        }
        return defaultManager;
    }

    public static void setDefaultManager(BlueToothManager defaultManagerToSet) {
        defaultManager = defaultManagerToSet;
    }

    public void startHeadsetDiscovery() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is why the proxy
        // request below is guarded.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Callbacks arrive asynchronously after getProfileProxy. A connect passes the headset
        // proxy on, and a disconnect passes null so the stored proxy is cleared.
        mProfileListener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "######## BLUETOOTH CHECK CONNECTED DEVICES STARTED");
                if (profile == BluetoothProfile.HEADSET) {
                    MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "#####################################");
                    updateHeadSetState((BluetoothHeadset) proxy);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile == BluetoothProfile.HEADSET) {
                    updateHeadSetState(null);
                }
            }
        };

        Context context = ApplicationContextProvider.getContext();

        if (mBluetoothAdapter != null)
            mBluetoothAdapter.getProfileProxy(context, mProfileListener, BluetoothProfile.HEADSET);

    }


    /**
     * Stores the proxy and scans its connected devices in list order, so with several devices the
     * last name wins in each setter. A null entry throws at the logging line below, and the catch
     * logs it and moves to the next entry.
     */
    private void updateHeadSetState(BluetoothHeadset btPof) {
        MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "HEADSET PROFILE CONNECTED");
        mBluetoothHeadset = btPof;
        if (btPof != null) {
            List<BluetoothDevice> btHS = btPof.getConnectedDevices();

            for (BluetoothDevice dev : btHS) {
                try {
                    if (dev != null) {
                        try {
                            setCurrentUnfilteredDeviceName(dev.getName());
                        } catch (Exception e) {
                        }
                    }

                    MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "FOUND DEVICE: " + dev.getName());
                    // Only accepted names replace the current device name; a device with another
                    // name leaves the previous value in place.
                    if (Functions.isValidUconnectBTname(dev.getName())) {
                        setCurrentDeviceName(dev.getName());
                    }
                } catch (NullPointerException npe) {
                    MessageUtility.inlineDebug("BLUETOOTH_EVENTS", "BLUETOOTH DEV IS NULL", true, 5);
                }
            }
        }
    }

    public String getCurrentDeviceName() {
        return currentDeviceName;
    }

    public void setCurrentDeviceName(String deviceName) {
        // Observable delivers only after setChanged, so notifyObservers below reaches observers
        // only on a real change; setting the same name twice notifies once.
        if (!Functions.stringsAreEquals(currentDeviceName, deviceName)) {
            setChanged();
        }
        currentDeviceName = deviceName;
        notifyObservers();
    }

    public String getUnfilteredCurrentDeviceName() {
        return currentUnfilteredDeviceName;
    }

    public void setCurrentUnfilteredDeviceName(String unfilteredDeviceName) {
        if (!Functions.stringsAreEquals(currentUnfilteredDeviceName, unfilteredDeviceName)) {
            setChanged();
        }
        currentUnfilteredDeviceName = unfilteredDeviceName;
        notifyObservers();
    }
    /**
     * No file is read; the flag is always set to true.
     */
    private void readUserConfFile() {
        checkBluetoothUUID = true;
    }
}

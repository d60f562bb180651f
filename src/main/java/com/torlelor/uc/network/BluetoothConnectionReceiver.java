/*
 * Logs Bluetooth discovery and link events: on a found device or a new ACL connection it reads the
 * device from the intent extra and writes its name to the debug log. Both checks run
 * independently, but one intent carries only one action.
 */
package com.torlelor.uc.network;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlelor.common.logs.MessageUtility;

public class BluetoothConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice mBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            MessageUtility.inlineDebug("UCBLUETOOTH", "ACTION FOUND " + mBluetoothDevice.getName());
        }

        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            BluetoothDevice mBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            MessageUtility.inlineDebug("UCBLUETOOTH", "ACTION CONNECTED " + mBluetoothDevice.getName());
        }
    }


}

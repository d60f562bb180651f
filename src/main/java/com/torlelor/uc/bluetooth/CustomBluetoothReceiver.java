/*
 * Handles Bluetooth broadcasts exactly as BluetoothReceiver does, by delegating onReceive to it.
 */
package com.torlelor.uc.bluetooth;

import android.content.Context;
import android.content.Intent;

public class CustomBluetoothReceiver extends BluetoothReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}

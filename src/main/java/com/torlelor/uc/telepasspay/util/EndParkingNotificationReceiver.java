/*
 * Passes the "vin" extra of each broadcast it receives to the listener given at construction. The
 * receiver does not check the action, so whoever registers it decides which broadcasts it hears.
 */
package com.torlelor.uc.telepasspay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlelor.uc.telepasspay.fuelpayment.codepage.util.BroadcastReceivedListener;

/**
 * Forwards the "vin" extra of the end-of-parking broadcast to the listener.
 */
public class EndParkingNotificationReceiver extends BroadcastReceiver {
    public BroadcastReceivedListener receivedListener;

    public EndParkingNotificationReceiver(BroadcastReceivedListener receivedListener) {
        this.receivedListener = receivedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String vin = intent.getStringExtra("vin");
        // The vin is null when the broadcast carries no "vin" extra.
        receivedListener.onReceived(vin);
    }
}

/*
 * Broadcast receiver that reads the "vin" string extra from each received intent and hands it to
 * the listener set on construction. CodePageActivity uses it to close its payment code screen.
 */
package com.torlelor.uc.telepasspay.fuelpayment.codepage.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EndFuelNotificationReceiver extends BroadcastReceiver {


    /**
     * Public and only set by the one-argument constructor; onReceive calls it without a null
     * check.
     */
    public BroadcastReceivedListener receivedListener;

    public EndFuelNotificationReceiver(BroadcastReceivedListener receivedListener) {
        this.receivedListener = receivedListener;
    }

    /**
     * Leaves receivedListener null, so it must be assigned before any broadcast is delivered.
     */
    public EndFuelNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null when the intent carries no "vin" extra, and it is passed on as is.
        String vin = intent.getStringExtra("vin");
        receivedListener.onReceived(vin);
    }
}

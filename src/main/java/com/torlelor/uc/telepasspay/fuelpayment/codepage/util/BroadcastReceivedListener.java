/*
 * Callback that receives the VIN carried by an end-of-fuel broadcast.
 */
package com.torlelor.uc.telepasspay.fuelpayment.codepage.util;

public interface BroadcastReceivedListener {
    public void onReceived(String vin);
}

/*
 * Android BroadcastReceiver that does no work itself and passes every broadcast, unchanged, to the
 * listener given at construction.
 */
package com.selledor.ecodrive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EcodriveUploadReceiver extends BroadcastReceiver{

    public EcodriveBroadcastReceivedListener receivedListener;

    public EcodriveUploadReceiver(EcodriveBroadcastReceivedListener receivedListener) {
        this.receivedListener = receivedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener from the constructor throws here on the first broadcast.
        receivedListener.onReceived(context, intent);
    }
}

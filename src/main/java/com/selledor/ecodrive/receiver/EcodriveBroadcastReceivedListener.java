/*
 * Callback that EcodriveUploadReceiver hands each received broadcast to.
 */
package com.selledor.ecodrive.receiver;

import android.content.Context;
import android.content.Intent;

public interface EcodriveBroadcastReceivedListener {

    public void onReceived(Context context, Intent intent);
}

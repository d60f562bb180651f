/*
 * Stand-in for the voice/head-unit link SDK's DeviceHelper (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory).
 */
package com.telmevo.pcf.pal.android;

import android.content.Context;

public class DeviceHelper {

    private final Context context;

    public DeviceHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

/*
 * Stand-in for the voice/head-unit link SDK's AndroidPlatformFactory (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory).
 */
package com.ixnotec.dcs.sdk.android.platform;

import android.content.Context;

import com.telmevo.commons.platform.Platform;

public final class AndroidPlatformFactory {

    private AndroidPlatformFactory() {
    }

    public static Platform create(final Context context) {
        return new Platform() {
        };
    }
}

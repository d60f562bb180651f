/*
 * Stand-in for the voice/head-unit link SDK's SdkLogger (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). Keeps which log channels are on; writes nothing.
 */
package com.ixnotec.dcs.sdk.core.common.logging;

import com.telmevo.commons.platform.Platform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class SdkLogger {

    private static SdkLogger instance;
    private final Set<String> enabled = new HashSet<>();

    private SdkLogger() {
    }

    public static synchronized SdkLogger getInstance(Platform platform) {
        if (instance == null) {
            instance = new SdkLogger();
        }
        return instance;
    }

    public synchronized void enable(String... channels) {
        enabled.addAll(Arrays.asList(channels));
    }
}

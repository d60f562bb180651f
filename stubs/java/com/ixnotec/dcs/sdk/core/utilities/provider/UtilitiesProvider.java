/*
 * Stand-in for the voice/head-unit link SDK's UtilitiesProvider (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). The process-wide utilities provider.
 */
package com.ixnotec.dcs.sdk.core.utilities.provider;

public class UtilitiesProvider {

    private static UtilitiesProvider provider;

    public static synchronized void set(UtilitiesProvider p) {
        provider = p;
    }

    public static synchronized UtilitiesProvider get() {
        return provider;
    }
}

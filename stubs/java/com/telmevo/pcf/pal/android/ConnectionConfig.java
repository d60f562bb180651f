/*
 * Stand-in for the voice/head-unit link SDK's ConnectionConfig (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory).
 */
package com.telmevo.pcf.pal.android;

import com.ixnotec.dcs.sdk.core.common.logging.SdkLogger;
import com.telmevo.commons.platform.Platform;

public class ConnectionConfig {

    private final String name;

    public ConnectionConfig(Platform platform, SdkLogger logger, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

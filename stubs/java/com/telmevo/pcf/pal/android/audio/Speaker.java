/*
 * Stand-in for the voice/head-unit link SDK's Speaker (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). No audio is played.
 */
package com.telmevo.pcf.pal.android.audio;

import com.ixnotec.dcs.sdk.core.common.logging.SdkLogger;
import com.telmevo.commons.platform.Platform;

public class Speaker {

    public Speaker(Platform platform, SdkLogger logger) {
    }
}

/*
 * Stand-in for the voice/head-unit link SDK's AndroidUtilitiesProvider (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory).
 */
package com.ixnotec.dcs.sdk.android.utilities.provider;

import com.ixnotec.dcs.sdk.core.utilities.provider.UtilitiesProvider;

public class AndroidUtilitiesProvider extends UtilitiesProvider {
}

/*
 * Stand-in for the voice/head-unit link SDK's IAppPropertiesReceiver (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). The app answers the head unit's property requests through this.
 */
package com.telmevo.pcf.core;

import java.util.Hashtable;

public interface IAppPropertiesReceiver {

    void onPropertiesReceived(IAppPropertiesSender sender, Hashtable<String, String> properties);
}

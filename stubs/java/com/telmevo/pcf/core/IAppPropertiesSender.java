/*
 * Stand-in for the voice/head-unit link SDK's IAppPropertiesSender (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). Sends the answer of one property request back to the head unit.
 */
package com.telmevo.pcf.core;

import com.telmevo.pcf.core.network.DisconnectException;

import java.io.IOException;
import java.util.Hashtable;

public interface IAppPropertiesSender {

    void sendResponse(Hashtable<String, String> properties) throws IOException, DisconnectException;

    void sendError(int errorCode) throws IOException, DisconnectException;
}

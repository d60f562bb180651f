/*
 * Stand-in for the voice/head-unit link SDK's PcfWebsocketServlet (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). 
 */
package com.telmevo.pcf.core.network.websocket.servlet;

import com.telmevo.pcf.core.network.IPcfServlet;

public abstract class PcfWebsocketServlet implements IPcfServlet {
}

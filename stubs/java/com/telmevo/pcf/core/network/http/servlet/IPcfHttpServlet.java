/*
 * Stand-in for the voice/head-unit link SDK's IPcfHttpServlet (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). A servlet the head unit can reach over the link.
 */
package com.telmevo.pcf.core.network.http.servlet;

import com.telmevo.pcf.core.network.IPcfServlet;

public interface IPcfHttpServlet extends IPcfServlet {
}

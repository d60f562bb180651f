/*
 * Servlet told when a socket connection opens, with remote host, port and SSL flag, and when it
 * closes.
 */
package com.telmevo.pcf.core.network.socket.servlet;

import com.telmevo.pcf.core.network.IPcfServlet;
import com.telmevo.pcf.core.network.socket.IPcfSocketConnection;

public interface IPcfSocketServlet extends IPcfServlet {
	
	public void onConnection(IPcfSocketConnection connection, String remoteHost, int remotePort, boolean isSsl);
	public void onDisconnection(IPcfSocketConnection connection);
}

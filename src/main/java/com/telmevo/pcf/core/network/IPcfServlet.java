/*
 * Base contract for hosted servlets: start and stop callbacks, an info table, a status listener
 * and a properties table, plus two key constants.
 */
package com.telmevo.pcf.core.network;

import com.telmevo.pcf.core.IStatusListener;

import java.util.Hashtable;

public interface IPcfServlet {

	public static final String KEY_NAME = "SERVLET_NAME";
	public static final String KEY_VERSION = "SERVLET_VERSION";
	
	public void onStart();
	public void onStop();
	public Hashtable<String, String> getInfo();
	public void registerStatusListener(IStatusListener listener);
	public void registerProperties(Hashtable properties);
}

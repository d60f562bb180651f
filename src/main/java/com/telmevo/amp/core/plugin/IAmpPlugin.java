/*
 * Contract for a plugin driven by a host. The host hands it an HTTP connection manager and a
 * utilities object, passes configuration and settings, reports sign-in and sign-out, and sends
 * requests to execute for responses.
 */
package com.telmevo.amp.core.plugin;

import com.ixnotec.dcs.sdk.core.amp.components.http.IAmpHttpConnectionManager;
import com.telmevo.amp.core.config.IAmpConfiguration;
import com.telmevo.amp.core.response.IAmpResult;
import com.telmevo.audiolibrary.dto.Req;
import com.telmevo.audiolibrary.dto.Resp;
import com.telmevo.commons.user.IUserInfo;

import java.util.Hashtable;
import java.util.Map;

public interface IAmpPlugin {
	
	/**
	 * 0x20 and 0x40 are separate single bits, so both can be OR-ed into the long returned by
	 * getCommandFlags and tested with a bitwise AND.
	 */
	public static final int COMMAND_NAVIGATION = 0x20;
	
	public static final int COMMAND_SEARCH = 0x40;
	
	public long getCommandFlags(final Req request);
	
	public Hashtable getInfo();
	
	public String getName();
	
	public String getVersion();
	
	public Resp execute(final Req request);
	
	public void onInit(final IAmpConfiguration config);
	
	public IAmpResult onConfig(Map<String,String> settings);
	
	public String getAccountType();
	
	public void onSignin(final IUserInfo info);
	
	public void onSignout();
	
	public void onCleanup();

	public void setHttpConnectionManager(final IAmpHttpConnectionManager httpMgr);
	
	public void setPluginUtilities(final IAmpPluginUtilities utilities);
	
}

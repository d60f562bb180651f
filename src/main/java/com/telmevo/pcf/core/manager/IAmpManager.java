package com.telmevo.pcf.core.manager;

import com.telmevo.amp.core.plugin.IAmpPlugin;
import com.telmevo.audiolibrary.core.provider.IAmpExternalAudioProvider;

/**
 * AMP layer on top of IManager: external audio providers and plugins are registered and removed by
 * string ID.
 */
public interface IAmpManager extends IManager {

	/**
	 * The AMP_ prefix keeps these fields apart from the PCF_ fields once both interfaces are
	 * combined in IPcfAmpManager, where equal names would be ambiguous.
	 */
	public static final String AMP_NAME = "AMP";
	public static final String AMP_VERSION = "3.0.900";
	public static final String AMP_BUILD_TIME = "2021-08-11 19:22:26";
	public static final String AMP_SCM = "Git";
	public static final String AMP_REVISION = "fb2bde8e";
	/**
	 * String.valueOf makes this a non-constant field, so callers read it at run time instead of
	 * inlining it.
	 */
	public static final String AMP_BUILD_NUMBER = String.valueOf(19);

	/**
	 * Registers external content provider to use with AMP. 
	 * @param providerId
	 * @param provider
	 */
	public void registerExternalAudioProvider(String providerId, IAmpExternalAudioProvider provider);
	
	/**
	 * Unregisters external content provider from the framework
	 * @param providerId
	 */
	public void unregisterExternalProvider(String providerId);
	
	/**
	 * Registers plugin
	 * @param pluginId
	 * @param plugin
	 */
	public void registerPlugin(String pluginId, IAmpPlugin plugin);
	
	/**
	 * Unregisters plugin
	 * @param pluginId
	 */
	public void unregisterPlugin(String pluginId);
}

package com.telmevo.amp.media.plugin;

import com.telmevo.amp.core.plugin.IAmpPlugin;
import com.telmevo.amp.media.plugin.manager.IAmpPluginMediaManager;
import com.telmevo.amp.media.plugin.monitor.IAmpPluginMetadataMonitor;

/**
 * AMP plugin that handles media.
 */
public interface IAmpMediaPlugin extends IAmpPlugin {

	/**
	 * AMP command flag for media commands.
	 */
	public static final int COMMAND_FLAG_MEDIA = 0x10;

	/**
	 * AMP command flag for media playback commands.
	 */
	public static final int COMMAND_FLAG_MEDIA_PLAYBACK = 0x1;

	/**
	 * @param mediaManager
	 */
	public void setPluginMediaManager(IAmpPluginMediaManager mediaManager);

	/**
	 * @param metadataMonitor
	 */
	public void setPluginMetadataMonitor(IAmpPluginMetadataMonitor metadataMonitor);

}

package com.telmevo.amp.media.plugin.monitor;

/**
 * Used by the plugin to report that metadata has been updated.
 */
public interface IAmpPluginMetadataMonitor {

	/**
	 * Called when the metadata has been updated.
	 */
	public void onMetaDataUpdate();

}

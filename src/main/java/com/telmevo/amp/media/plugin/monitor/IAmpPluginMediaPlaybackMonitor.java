package com.telmevo.amp.media.plugin.monitor;

import com.telmevo.amp.media.codes.AmpMediaState;

/**
 * Callback monitor provided to the media plugin for media playback.
 */
public interface IAmpPluginMediaPlaybackMonitor {

	/**
	 * Called by media plugin when a position defined in
	 * getNotificationPositions has been reached during media playback.
	 * @param position
	 */
	public void onPositionHit(int position);

	/**
	 * Returns the positions at which the plugin should call onPositionHit
	 * @return int[]
	 */
	public int[] getNotificationPositions();

	/**
	 * @param state as AmpMediaState.PLUGIN
	 * @param subState
	 */
	public void onMediaStateUpdate(AmpMediaState.PLUGIN state, int subState);

}

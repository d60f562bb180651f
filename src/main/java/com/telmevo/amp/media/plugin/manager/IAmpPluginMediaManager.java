package com.telmevo.amp.media.plugin.manager;

import com.telmevo.amp.core.response.IAmpResult;
import com.telmevo.amp.media.codes.AmpMediaOption;
import com.telmevo.amp.media.codes.AmpMediaState;
import com.telmevo.amp.media.plugin.monitor.IAmpPluginMediaPlaybackMonitor;
import com.telmevo.amp.media.plugin.source.IAmpMediaSourceManager;

/**
 * Media playback manager provided by the plugin.
 */
public interface IAmpPluginMediaManager {

	/**
	 * Returns the current media resources state managed by the plugin
	 * @return AmpMediaState.PLUGIN
	 */
	public AmpMediaState.PLUGIN getMediaState();

	/**
	 * Returns the current position of the managed media resource
	 * @return int
	 */
	public int getCurrentPosition();

	/**
	 * Returns the duration of the managed media resource
	 * @return int
	 */
	public int getDuration();

	/**
	 * Resets the plugin and media resources
	 * @return IAmpResult
	 */
	public IAmpResult reset();

	/**
	 * Releases the audio focus
	 * @return IAmpResult
	 */
	public IAmpResult releaseAudioFocus();

	/**
	 * Play the media resource provided by the media source manager
	 * @param sourceManager as IAmpMediaSourceManager
	 * @param monitor as IAmpPluginMediaPlaybackMonitor
	 * @return IAmpResult
	 */
	public IAmpResult play(IAmpMediaSourceManager sourceManager, IAmpPluginMediaPlaybackMonitor monitor);

	/**
	 * Pauses media resource playback
	 * @return IAmpResult
	 */
	public IAmpResult pause();

	/**
	 * Resumes media resource playback
	 * @return IAmpResult
	 */
	public IAmpResult resume();

	/**
	 * Stops media resource playback
	 * @param option can be used by the implementation to affect the relevant
	 *            stop behaviour
	 * @return IAmpResult
	 */
	public IAmpResult stop(AmpMediaOption option);

	/**
	 * Moves to the previous track
	 * @return IAmpResult
	 */
	public IAmpResult previousTrack();

	/**
	 * Moves to the next track
	 * @return IAmpResult
	 */
	public IAmpResult nextTrack();

	/**
	 * Seek to the absolute media position as provided
	 * @return IAmpResult
	 */
	public IAmpResult seekAbsolute(int offset);

	/**
	 * Seek to a relative media position as provided
	 * @return IAmpResult
	 */
	public IAmpResult seekRelative(int offset);

}

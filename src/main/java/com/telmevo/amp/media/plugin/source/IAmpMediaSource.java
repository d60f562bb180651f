package com.telmevo.amp.media.plugin.source;

import com.telmevo.amp.core.exception.AmpPluginException;
import com.telmevo.amp.media.codes.Encoding;

/**
 * A media source used by the media plugin.
 */
public interface IAmpMediaSource {

	/**
	 * Returns the list of links that can be used by the media plugin
	 * @return String[]
	 */
	public String[] getStreamLinks() throws AmpPluginException;

	/**
	 * @return float - gain
	 */
	public float getGain();

	/**
	 * @return int - start position
	 */
	public int getStartPosition();

	/**
	 * @return boolean indicating if media source requires network connectivity
	 */
	public boolean isNetworkRequired();

	/**
	 * @return boolean indicating if media source implementation can be reused
	 */
	public boolean isReusable();

	/**
	 * @return int count of repeats requested
	 */
	public int getRepeats();

	/**
	 * @return long expiry
	 */
	public long getExpiry();

	/**
	 * @return int network retry attempts
	 */
	public int getRetries();

	/**
	 * @return int network timeout
	 */
	public int getTimeout();

	/**
	 * Returns the Encoding type of this source
	 * @return Encoding
	 */
	public Encoding getMediaEncoding();

}

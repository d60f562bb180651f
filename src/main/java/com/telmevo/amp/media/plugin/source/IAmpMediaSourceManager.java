package com.telmevo.amp.media.plugin.source;

import com.telmevo.amp.core.exception.AmpPluginException;
import com.telmevo.amp.core.response.IAmpResult;
import com.telmevo.audiolibrary.dto.ContentInfo;
import com.telmevo.audiolibrary.dto.MetaInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Manages the media sources used by the media plugin.
 */
public interface IAmpMediaSourceManager {

	/**
	 * @return int network timeout
	 */
	public int getTimeout();

	/**
	 * @return int network retry attempts
	 */
	public int getRetries();

	/**
	 * @return boolean indicating if media source implementation requires
	 * network connectivity
	 */
	public boolean isNetworkRequired();

	/**
	 * Called when the plugin has received metadata.
	 * @param metadata
	 */
	public void onMediaMetaData(Map<String, String> metadata);

	/**
	 * @return int count of repeats
	 */
	public int getRepeats();

	/**
	 * Fills in as much information as is available.
	 * @param fieldNames
	 * @param fieldValues
	 * @param fieldMap
	 * @param displayMap
	 * @param metaInfo
	 * @param contentInfo
	 */
	public void queryFullInfo(List<String> fieldNames, List<String> fieldValues, Hashtable<String, String> fieldMap, Hashtable<String, String> displayMap, MetaInfo metaInfo, ContentInfo contentInfo);

	/**
	 * Retrieves as much information as is available.
	 * @param fieldNames
	 * @param fieldValues
	 */
	public void queryPartialInfo(List<String> fieldNames, List<String> fieldValues);

	/**
	 * A MediaException can be passed here because it extends AmpPluginException.
	 */
	public void onMediaError(AmpPluginException exception, int items);

	public void onMediaComplete();

	/**
	 * Failure to supply a source is reported by throwing, so callers must handle
	 * AmpPluginException.
	 */
	public IAmpMediaSource getCurrentMediaSource() throws AmpPluginException;

	/**
	 * Moving forward or back reports failure through the returned result rather than by throwing.
	 */
	public IAmpResult moveNext(int items);

	public IAmpResult movePrev(int items);

	public IAmpResult validateSource();

}

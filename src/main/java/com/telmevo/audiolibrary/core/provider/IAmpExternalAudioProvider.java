package com.telmevo.audiolibrary.core.provider;

import com.telmevo.amp.media.provider.IAmpAudioProvider;

import java.util.Hashtable;

/**
 * This interface is used by the plugin to define itself to AMP
 */
public interface IAmpExternalAudioProvider extends IAmpAudioProvider {
	/** The key that identifies the provider-name in the 'Hashtable&lt;String,String&gt;' returned by {@link IAmpExternalAudioProvider#getInfo()} */
	public static final String KEY_NAME = "AMP_PROVIDER_NAME";
	/** The key that identifies the provider-version in the 'Hashtable&lt;String,String&gt;' returned by {@link IAmpExternalAudioProvider#getInfo()} */
	public static final String KEY_VERSION = "AMP_PROVIDER_VERSION";

	/** Normal volume level */
	public static final int STATUS_NORMAL_VOLUME = 100;

	/** Success return code */
	public static final int RETURN_CODE_SUCCESS = 0;
	/** Request success with delay return code */
	public static final int RETURN_CODE_DELAYED = 2;
	/** Provider not found return code */
	public static final int RETURN_CODE_NOTFOUND = -12;
	/** Provider disabled return code */
	public static final int RETURN_CODE_DISABLED = -30;
	
	/** Message type to notify the new volume level */
	public static final int EVENT_SET_VOLUME = 4;
	
	/**
	 * The AMP client will call this method to retrieve some information about the AMP provider
	 * 
	 * @return A List of info. The minimum fields are {{@link #KEY_NAME}; provider-name}, {{@link #KEY_VERSION}; provider-version}]
	 */
	Hashtable<String, String> getInfo();

	/**
	 * Set the message IAmpCallback where to send newStatus
	 * @param callback The callback to notify
	 * @see IAmpCallback
	 */
	public void setCallback(IAmpCallback callback);
}

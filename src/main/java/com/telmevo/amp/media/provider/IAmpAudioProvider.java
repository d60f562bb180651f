package com.telmevo.amp.media.provider;

/**
 * Receives events that may affect media playback.
 */
public interface IAmpAudioProvider {

	/**
	 * STATUS_ values overlap, with 0 and 1 each having three meanings, so an eventValue only means
	 * something together with its eventType.
	 */
	public static final int STATUS_DISCONNECTED = 0;

	public static final int STATUS_CONNECTED = 1;

	/**
	 * EVENT_ values start at 1, so 0 is not a valid eventType.
	 */
	public static final int EVENT_PCF_LINK = 1;

	public static final int EVENT_PROVIDER_STATE = 2;

	public static final int EVENT_PROVIDER_FOCUS = 3;

	public static final int STATUS_UNAVAILABLE = 0;

	public static final int STATUS_AVAILABLE = 1;

	public static final int STATUS_LOSS = 0;

	public static final int STATUS_GAIN = 1;

	/**
	 * @param eventType one of the defined EVENT_xxx values
	 * @param eventValue corresponding status value of eventType i.e.
	 *            STATUS_CONNECTED for EVENT_PCF_LINK, STATUS_AVAILABLE for
	 *            EVENT_PROVIDER_STATE and STATUS_GAIN for EVENT_PROVIDER_FOCUS
	 */
	public void onEvent(int eventType, int eventValue);

}

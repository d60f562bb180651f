package com.telmevo.audiolibrary.core.provider;

/**
 * Implemented on the AMP side and handed to a provider through
 * IAmpExternalAudioProvider.setCallback, so the provider can request focus and report status.
 */
public interface IAmpCallback {
	/**
	 * The external provider calls this method to request the audio focus
	 * 
	 * @param token A token to be sent along each request (if needed)
	 * @return A return code
	 */
	int requestFocus(String token);
	
	/**
	 * The external provider calls this method to report its status
	 * @param token A token to be sent along each request (if needed)
	 * @param stateCode A state from {@link IAmpExternalAudioProvider}
	 * @param value A value from {@link IAmpExternalAudioProvider} (Optional)
	 * @param message A message (Optional)
	 */
	void onStatusUpdate(String token, int stateCode, int value, String message);
}

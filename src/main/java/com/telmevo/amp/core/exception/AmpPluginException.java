/*
 * Checked exception that carries an IAmpResult classifying the failure, so handlers can read a
 * status through getResult() as well as a text message. Every constructor dereferences or stores
 * the result, which therefore must not be null. The reported message always starts with the
 * result's log message, and any detail message is appended after it.
 */
package com.telmevo.amp.core.exception;

import com.telmevo.amp.core.codes.AmpResultLibrary;
import com.telmevo.amp.core.response.IAmpResult;

public class AmpPluginException extends Exception {

	private static final long serialVersionUID = 8119553615646791255L;
	
	private final IAmpResult result;
	
	public AmpPluginException(final IAmpResult result) {
		// Uses the result's log message as the detail text, so getLocalizedMessage() repeats it: a
		// log message "X" yields "X. X".
		super(result.getLogMessage());
		this.result = result;
	}
	
	public AmpPluginException(final IAmpResult result, final String msg) {
		super(msg);
		this.result = result;
	}
		
	public AmpPluginException(final IAmpResult result, final String msg, final Throwable cause) {
		super(msg,cause);
		this.result = result;
	}
		
	public AmpPluginException(final IAmpResult result, final Throwable cause) {
		// Throwable(Throwable) sets the detail message to cause.toString() when the cause is not
		// null, so that text is what follows the log message.
		super(cause);
		this.result = result;
	}

	@Override
	public String getLocalizedMessage() {
		// Builds "logMessage. detail", or just the log message when the superclass detail is null.
		final StringBuilder sb = new StringBuilder(this.result.getLogMessage());
		final String msg = super.getLocalizedMessage();
		if(msg!=null) {
			sb.append(". ");
			sb.append(msg);
		}
		return sb.toString();
	}
	
	public IAmpResult getResult() {
		return this.result;
	}
	
	/**
	 * Shortcut factories that bind a fixed result from AmpResultLibrary so callers pass only the
	 * text and, for UNCAUGHT, the cause.
	 */
	public static AmpPluginException DEBUG(final String msg) {
		return new AmpPluginException(AmpResultLibrary.DEBUG,msg);
	}
	
	public static AmpPluginException UNCAUGHT(final String msg, final Throwable cause) {
		return new AmpPluginException(AmpResultLibrary.UNCAUGHT,msg, cause);
	}
}

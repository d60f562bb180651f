/*
 * Network and HTTP failures as AmpPluginException subclasses. The constructors are private, so
 * instances come only from the static factories, and each factory fixes which AmpResultLibrary
 * result describes the failure. Only BUSY, RESPONSE and UNEXPECTED record a server response code.
 * Every other factory stores Integer.MIN_VALUE, so callers must check for that value before
 * treating getResponseCode() as a real code.
 */
package com.telmevo.amp.core.exception;

import com.telmevo.amp.core.codes.AmpResultLibrary;
import com.telmevo.amp.core.response.IAmpResult;

public class NetworkException extends AmpPluginException {

	private static final long serialVersionUID = -1239121639630376238L;

	/**
	 * Holds Integer.MIN_VALUE when no response code was supplied; it is never null, being a
	 * primitive.
	 */
	private final int responseCode;

	private NetworkException(final IAmpResult result, final Throwable cause) {
		super(result, cause);
		// Integer.MIN_VALUE serves as the "no code" marker because no real response code takes
		// that value.
		this.responseCode = Integer.MIN_VALUE;
	}

	private NetworkException(final IAmpResult result, final String message) {
		super(result, message);
		this.responseCode = Integer.MIN_VALUE;
	}

	private NetworkException(final IAmpResult result, final String message, final Throwable cause) {
		super(result, message, cause);
		this.responseCode = Integer.MIN_VALUE;
	}

	private NetworkException(final IAmpResult result, final String message, final int responseCode) {
		super(result, message);
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return this.responseCode;
	}

	/**
	 * The cause must not be null, since its localized message becomes the detail text. If that
	 * message is null, getLocalizedMessage() shows only the result's log message.
	 */
	public static NetworkException IO(final Throwable cause) {
		return new NetworkException(AmpResultLibrary.NETWORK_IO_ERROR, cause.getLocalizedMessage(), cause);
	}

	public static NetworkException IO(final String msg, final Throwable cause) {
		return new NetworkException(AmpResultLibrary.NETWORK_IO_ERROR, msg, cause);
	}

	public static NetworkException CONNECTION(final String msg) {
		return new NetworkException(AmpResultLibrary.NETWORK_CONNECTION_ERROR, msg);
	}

	public static NetworkException TIMEOUT(final Throwable cause) {
		return new NetworkException(AmpResultLibrary.NETWORK_TIMEOUT, cause.getLocalizedMessage(), cause);
	}

	public static NetworkException TIMEOUT(final String msg, final Throwable cause) {
		return new NetworkException(AmpResultLibrary.NETWORK_TIMEOUT, msg, cause);
	}

	public static NetworkException UNKNOWN_HOST(final Throwable cause) {
		return new NetworkException(AmpResultLibrary.NETWORK_UNKNOWN_HOST, cause.getLocalizedMessage(), cause);
	}

	public static NetworkException UNKNOWN_HOST(final String msg, final Throwable cause) {
		return new NetworkException(AmpResultLibrary.NETWORK_UNKNOWN_HOST, msg, cause);
	}

	/**
	 * BUSY, RESPONSE and UNEXPECTED differ only in the result they attach; all three keep the
	 * given response code, for example 503 passed to BUSY is returned unchanged by
	 * getResponseCode().
	 */
	public static NetworkException BUSY(final String msg, final int responseCode) {
		return new NetworkException(AmpResultLibrary.SERVER_BUSY, msg, responseCode);
	}

	public static NetworkException RESPONSE(final String msg, final int responseCode) {
		return new NetworkException(AmpResultLibrary.SERVER_HTTP_FAILED, msg, responseCode);
	}

	/**
	 * No response code is kept here, so getResponseCode() returns Integer.MIN_VALUE even though
	 * the result names a missing HTTP resource.
	 */
	public static NetworkException NOT_FOUND(final String msg) {
		return new NetworkException(AmpResultLibrary.SERVER_HTTP_MISSING_RESOURCE, msg);
	}
	
	public static NetworkException UNEXPECTED(final String msg, final int responseCode) {
		return new NetworkException(AmpResultLibrary.SERVER_HTTP_UNEXPECTED, msg, responseCode);
	}

	/**
	 * Uses the cause-only constructor, so the detail text is cause.toString(), and a null cause
	 * leaves it null.
	 */
	public static NetworkException AIRPLANEMODE(final Throwable cause) {
		return new NetworkException(AmpResultLibrary.NETWORK_AIRPLANE_MODE, cause);
	}

	public static NetworkException UNAVAILABLE(final Throwable cause) {
		return new NetworkException(AmpResultLibrary.NETWORK_UNAVAILABLE, cause);
	}
}

/*
 * Creates media-plugin exceptions only through static factory methods, because every constructor
 * is private. Each factory pairs one fixed result code from AmpMediaResultLibrary with an optional
 * message and cause, and passes them to AmpPluginException. The factories that take only a cause
 * copy cause.getLocalizedMessage() in as the message, so a null cause throws NullPointerException
 * there. The no-argument WRITE_ factories carry a result code with no message.
 */
package com.telmevo.amp.media.exception;

import com.telmevo.amp.core.exception.AmpPluginException;
import com.telmevo.amp.core.response.IAmpResult;
import com.telmevo.amp.media.codes.AmpMediaResultLibrary;

public class MediaException extends AmpPluginException {

	/**
	 * Fixed serialization id, so serialized instances stay compatible only while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 4831790263490451802L;

	/**
	 * Private constructors ... use static methods for instantiation
	 * 
	 * @param result
	 */
	private MediaException(IAmpResult result) {
		super(result);
	}

	private MediaException(IAmpResult result, String message) {
		super(result, message);
	}

	private MediaException(IAmpResult result, String message, Throwable cause) {
		super(result, message, cause);
	}

	/**
	 * The message is the cause's localized message, which may itself be null. Use the two-argument
	 * overload to supply a message explicitly.
	 */
	static public MediaException STREAM_LOST(Throwable cause) {
		return new MediaException(AmpMediaResultLibrary.MEDIA_NETWORK_IO_ERROR, cause.getLocalizedMessage(), cause);
	}

	static public MediaException STREAM_LOST(String message, Throwable cause) {
		return new MediaException(AmpMediaResultLibrary.MEDIA_NETWORK_IO_ERROR, message, cause);
	}

	static public MediaException STREAM_TIMEOUT(Throwable cause) {
		return new MediaException(AmpMediaResultLibrary.MEDIA_NETWORK_TIMEOUT, cause.getLocalizedMessage(), cause);
	}

	static public MediaException STREAM_TIMEOUT(String message, Throwable cause) {
		return new MediaException(AmpMediaResultLibrary.MEDIA_NETWORK_TIMEOUT, message, cause);
	}

	static public MediaException ALREADY_INITIALIZED(String message) {
		return new MediaException(AmpMediaResultLibrary.CODEC_INITIALIZED, message);
	}

	static public MediaException DECODE_FAILED(String message) {
		return new MediaException(AmpMediaResultLibrary.CODEC_DECODE_FAILED, message);
	}

	static public MediaException INIT_FAILED(String message) {
		return new MediaException(AmpMediaResultLibrary.CODEC_INIT_FAILED, message);
	}

	static public MediaException NO_CONFIG(String message) {
		return new MediaException(AmpMediaResultLibrary.CODEC_NO_CONFIG, message);
	}

	static public MediaException MEDIA_FORMAT_ERROR(String message) {
		return new MediaException(AmpMediaResultLibrary.CODEC_FORMAT_UNSUPPORTED, message);
	}

	static public MediaException WRITE_UNKNOWN() {
		return new MediaException(AmpMediaResultLibrary.MEDIA_OPERATION_INVALID);
	}

	static public MediaException WRITE_BAD_VALUE() {
		return new MediaException(AmpMediaResultLibrary.CODEC_WRITE_BAD_VALUE);
	}

	static public MediaException WRITE_INVALID_OPERATION() {
		return new MediaException(AmpMediaResultLibrary.CODEC_WRITE_INVALID_OPERATION);
	}

	/**
	 * Formats both ints into the message under the decode-failure code, for example code1 = -3 and
	 * code2 = 0 give "Error code -3 0".
	 */
	static public MediaException AUDIOTRACK_ERROR(int code1, int code2) {
		return new MediaException(AmpMediaResultLibrary.CODEC_DECODE_FAILED, "Error code " + code1 + " " + code2);
	}

	/**
	 * Like STREAM_LOST(Throwable), this needs a non-null cause, because the message comes from
	 * cause.getLocalizedMessage().
	 */
	static public MediaException MEDIA_ILLEGAL(Throwable cause) {
		return new MediaException(AmpMediaResultLibrary.MEDIA_ILLEGAL, cause.getLocalizedMessage(), cause);
	}

}

/*
 * Fixed set of media-playback results, each pairing an AmpStatusCode with a log string. Status,
 * sub-status and user text all come from the status code, while the log text comes from the entry.
 * Many entries share one code, for example MEDIA_PLAYBACK_ERROR, so getStatus() and getSubStatus()
 * alone cannot tell those entries apart; the enum name or log text can. Whether an entry counts as
 * success depends on its code's status group, not its name. MEDIA_INTERRUPTED is the one entry
 * built on AmpStatusCode.SUCCESS.
 */
package com.telmevo.amp.media.codes;

import com.telmevo.amp.core.codes.AmpStatusCode;
import com.telmevo.amp.core.codes.AmpStatusGroup;
import com.telmevo.amp.core.response.IAmpResult;
import com.telmevo.amp.core.response.IAmpResultMessage;
import com.telmevo.commons.text.LocalizedText;

public enum AmpMediaResultLibrary implements IAmpResult {
	
	MEDIA_UNINITIALIZED(AmpStatusCode.OPERATION_PROHIBITED,"Media device not initialized"),
	MEDIA_COMMAND_ERROR(AmpStatusCode.OPERATION_PROHIBITED,"Media command error"),
	MEDIA_INTERRUPTED(AmpStatusCode.SUCCESS,"Playback got interrupted"),
	MEDIA_OPERATION_INVALID(AmpStatusCode.OPERATION_PROHIBITED,"Media operation could not be processed"),
	MEDIA_COMMAND_UNHANDLED(AmpStatusCode.OPERATION_PROHIBITED,"Media command could not be processed"),
	MEDIA_ITEM_MISSING(AmpStatusCode.RESOURCE_ERROR,"Media item could not be found"),
	MEDIA_FOCUS_MISSING(AmpStatusCode.AUDIO_FOCUS_LOST,"Cannot perform command due to lack of media focus"),
	MEDIA_FAILED_TO_GAIN_FOCUS(AmpStatusCode.AUDIO_FOCUS_LOST,"Failed to gain media focus"),
	MEDIA_ILLEGAL(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"Media command was restricted"),
	MEDIA_BAD_URI(AmpStatusCode.MEDIA_PLAYBACK_ERROR, "Media item has invalid location"),
	MEDIA_NETWORK_TIMEOUT(AmpStatusCode.NETWORK_TIMEOUT, "Media stream timed out"),
	MEDIA_NETWORK_IO_ERROR(AmpStatusCode.NETWORK_CONNECTION_ERROR,"Media stream connection error"),
	MEDIA_PENDING(AmpStatusCode.SERVER_BUSY, "Media playback delayed"),
	CODEC_INITIALIZED(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"Decoder already initialized"), 
	CODEC_INIT_FAILED(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"Decoder failed to initialize"),
	CODEC_NO_CONFIG(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"Decoder has no playback config"),
	CODEC_DECODE_FAILED(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"Decoder failed to decode"),
	CODEC_WRITE_INVALID_OPERATION(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"AudioTrack error writing to buffer"),
	CODEC_WRITE_BAD_VALUE(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"AudioTrack writing to buffer with invalid parameters"),
	CODEC_FORMAT_UNSUPPORTED(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"AudioTrack cannot process data received"),
	RETRY_EXHAUSTED_SOURCE(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"Failed to get media source"),
	RETRY_EXHAUSTED_STREAM(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"Failed to get stream URL"),
	INVALID_MEDIA(AmpStatusCode.MEDIA_PLAYBACK_ERROR,"Media item is in an invalid state");
	
	private final AmpStatusCode statusCode;
	
	private final String logMessage;
	
	/**
	 * Always null, because the only constructor assigns null, so getMessage() returns null for
	 * every entry.
	 */
	private final IAmpResultMessage message;
	
	private AmpMediaResultLibrary(final AmpStatusCode statusCode, final String logMessage){
		this.statusCode = statusCode;
		this.logMessage = logMessage;
		this.message = null;
	}
	
	@Override
	public boolean isSuccess() {
		// Success is decided only by the status group; the sub-status and log text play no part.
		return this.statusCode.getStatus()==AmpStatusGroup.SUCCESS;
	}
	
	@Override
	public int getStatus() {
		// Returns the numeric code of the status group, not of the specific status code.
		return this.statusCode.getStatus().getCode();
	}
	
	@Override
	public int getSubStatus() {
		return this.statusCode.getSubStatus();
	}

	@Override
	public String getLogMessage() {
		// Every entry passes a non-null literal, so the fallback to the code's description is not
		// reached by the shown entries.
		return this.logMessage==null ? statusCode.getDescription().toString() : logMessage;
	}
	
	@Override
	public LocalizedText getUserMessage() {
		// The user text depends only on the status code, so all entries sharing a code show the
		// same user message even though their log messages differ.
		return statusCode.getDescription();
	}

	@Override
	public IAmpResultMessage getMessage() {
		return this.message;
	}
	
	@Override
	public String toString() {
		// Produces the name, numeric status, sub-status and log text, for example
		// "AmpResultLibrary[MEDIA_PENDING] s:ss Media playback delayed" with the two numbers taken
		// from SERVER_BUSY.
		return String.format("AmpResultLibrary[%s] %d:%d %s", name(), getStatus(), getSubStatus(), getLogMessage());
	}
}

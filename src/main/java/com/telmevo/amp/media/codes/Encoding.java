package com.telmevo.amp.media.codes;

public enum Encoding {
	DEFAULT,
	SHOUTCAST_STREAM;

	/**
	 * Only DEFAULT supports seeking and pausing; SHOUTCAST_STREAM and any other constant support
	 * neither.
	 */
	public boolean supportsSeek() {
		switch(this) {
		case DEFAULT:
			return true;
		default:
			return false;
		}
	}

	public boolean supportsPause() {
		switch(this) {
		case DEFAULT:
			return true;
		default:
			return false;
		}
	}
}

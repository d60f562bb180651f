/*
 * Three option constants: reset source, reset position, or keep position.
 */
package com.telmevo.amp.media.codes;

public enum AmpMediaOption {

	RESET_SOURCE,
	
	RESET_POSITION,
	
	KEEP_POSITION
}

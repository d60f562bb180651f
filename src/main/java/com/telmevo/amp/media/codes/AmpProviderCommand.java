/*
 * Five player commands as IAmpCommand, each mapped to a short command string. All five share the
 * "/player" perspective and report isDebug() as false.
 */
package com.telmevo.amp.media.codes;

import com.ixnotec.dcs.sdk.core.amp.components.adaptors.IAmpCommand;

public enum AmpProviderCommand implements IAmpCommand  {
	
	MEDIA_PLAY("play"),
	
	MEDIA_PAUSE("pause"),
	
	MEDIA_STOP("stop"),
	
	TRACK_NEXT("next"),
	
	TRACK_PREVIOUS("prev");
	
	private final String command;
	
	AmpProviderCommand(final String command) {
		this.command = command;
	}
	
	@Override
	public String getCommand() {
		return this.command;
	}	
	
	@Override
	public String getPerspective() {
		return "/player";
	}
	@Override
	public boolean isDebug() {
		return false;
	}
	
}

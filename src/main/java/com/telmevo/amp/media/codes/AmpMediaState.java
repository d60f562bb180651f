/*
 * Groups five independent state enums for the manager, player, session, stream and plugin.
 */
package com.telmevo.amp.media.codes;

public class AmpMediaState {

	public static enum MANAGER {
		IDLE,
		PAUSED,
		STOPPED,
		PREPARING,
		BUFFERING,
		STARTED
	}

	public static enum PLAYER {
		IDLED,
		PAUSED,
		PLAYING,
		STOPPED
	}	
	
	public static enum SESSION {
		PLAYING,
		PAUSED,
		STOPPED
	}
	
	public static enum STREAM {
		NA,
		STALLED,
		READY
	}
	
	public static enum PLUGIN {
		/**
		 * PLUGIN values skip 3 and 4, so getValue() differs from ordinal() from PREPARING onward:
		 * PREPARING has ordinal 3 but value 5.
		 */
		IDLE(0),
		INITIALIZED(1),
		PREPARED(2),
		PREPARING(5),
		STARTED(6),
		PAUSED(7),
		INTERRUPTED(8),
		STOPPED(9),
		BUFFERING(10),
		ERROR(11);
		
		private int value;
		
		PLUGIN(final int i) {
			this.value = i;
		}
		
		public int getValue() {
			return this.value;
		}
	}
}

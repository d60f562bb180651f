/*
 * Message attached to a result: its type, user-facing text, and a URL with its context.
 */
package com.telmevo.amp.core.response;

import com.ixnotec.dcs.sdk.core.amp.reference.AmpMessageType;
import com.telmevo.commons.text.LocalizedText;

public interface IAmpResultMessage {

	public AmpMessageType getType();
	
	public LocalizedText getUserMessage();
	
	public String getUrl();
	
	public String getUrlContext();
	
}

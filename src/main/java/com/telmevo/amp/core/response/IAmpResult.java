/*
 * Result code extending IResult with numeric status and sub-status, log text, user-facing text,
 * and an optional attached message.
 */
package com.telmevo.amp.core.response;

import com.ixnotec.dcs.sdk.core.common.result.IResult;
import com.telmevo.commons.text.LocalizedText;

public interface IAmpResult extends IResult {

	public int getStatus();
	
	public int getSubStatus();
	
	public String getLogMessage();
	
	public LocalizedText getUserMessage();
	
	public IAmpResultMessage getMessage();
}

package com.torlelor.gskill.backend;

import org.json.JSONObject;

/** Receives the result or the error of a backend request */
public interface BackendControllerListener
{
	
	/**
	 * result is the JSON object handed over when the request succeeded.
	 */
	public void onRequestExecuted(JSONObject result);

	/**
	 * errorCode and the abort flag say why no result is passed.
	 */
	public void onRequestFailed(final String errorCode, final boolean isDownloadAborted);
}

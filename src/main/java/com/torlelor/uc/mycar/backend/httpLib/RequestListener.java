/*
 * Callback for an asynchronous request: receives the response on completion, or is told of
 * cancellation.
 */
package com.torlelor.uc.mycar.backend.httpLib;

public interface RequestListener {
	public void onRequestFinished(CustomResponse resp);
	public void onRequestCancelled();
}

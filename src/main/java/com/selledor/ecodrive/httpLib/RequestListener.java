package com.selledor.ecodrive.httpLib;

/**
 * Told when a {@link Request} has finished or was cancelled.
 */
public interface RequestListener {

	void onRequestFinished(CustomResponse response);

	void onRequestCancelled();
}

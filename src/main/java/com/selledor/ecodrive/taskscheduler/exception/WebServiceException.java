package com.selledor.ecodrive.taskscheduler.exception;

/**
 * Generic exception thrown by web service
 */
public class WebServiceException extends Exception {

	private static final long serialVersionUID = 5201465796714363809L;

	/**
	 * Constructor
	 *
	 * @param message
	 */
	public WebServiceException(final String message) {
		super(message);
	}

	/**
	 * Constructor
	 *
	 * @param message
	 * @param cause
	 */
	public WebServiceException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor
	 *
	 * @param wsName
	 * @param url
	 * @param cause
	 */
	public WebServiceException(final String wsName, final String url,
			final Throwable cause) {
		// The message names the service and URL, and the cause keeps the underlying failure.
		super(WebServiceException.buildMsg(wsName, url), cause);
	}

	/**
	 * Builds the message from web service name and url
	 *
	 * @param wsName
	 * @param url
	 * @return
	 */
	private static String buildMsg(final String wsName, final String url) {

		final String wsName_lab = "ws name [" + wsName + "] ";
		final String url_lab = "url [" + url + "] ";
		// For wsName "retrieveUserData" and url "U" the message is "WebServiceException: ws name
		// [retrieveUserData] url [U] "; a null argument prints as "null".
		String result = "WebServiceException: " + wsName_lab + url_lab;

		return result;
	}
}

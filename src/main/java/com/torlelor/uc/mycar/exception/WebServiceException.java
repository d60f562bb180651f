/*
 * Checked exception for web-service failures. Besides the message and message-plus-cause forms, it
 * can be built from a service name and a URL together with the cause, which buildMsg folds into
 * one bracketed message.
 */
package com.torlelor.uc.mycar.exception;

public class WebServiceException extends Exception {
	
	private static final long serialVersionUID = 5201465796714363809L;
	
	/**
	 * Constructor
	 * 
	 *@param message
	 */
	public WebServiceException(final String message) {
		super(message);
	}
	
	/**
	 * Constructor
	 * 
	 * @param message
	 * @param throwable
	 */
	public WebServiceException(final String message, final Throwable throwabe) {
		super(message, throwabe);
	}
	
	/**
	 * Constructor
	 * 
	 * @param wsName
	 * @param url
	 * @param throwable
	 */
	public WebServiceException(final String wsName, final String url, final Throwable throwabe) {
		super(buildMsg(wsName, url), throwabe);
	}
	
	/************************ build error message ****************************/
	private static String buildMsg(final String wsName, final String url) {
		
		// For name orders and url u the message reads WebServiceException: ws name [orders] url
		// [u] with a trailing space; null values are appended as the text null.
		final StringBuilder msg = new StringBuilder();
		msg.append("WebServiceException: ");
		
		msg.append("ws name [");
		msg.append(wsName);
		msg.append("] ");
		
		msg.append("url [");
		msg.append(url);
		msg.append("] ");
		
		return msg.toString();
		
	}
	
}

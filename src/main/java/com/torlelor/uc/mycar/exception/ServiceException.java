/*
 * Checked exception for service failures, built from a message, from a message plus a cause, or
 * from a numeric code and a description. The code-and-description form passes both through
 * buildMsg, so its message always has the same bracketed shape.
 */
package com.torlelor.uc.mycar.exception;

public class ServiceException extends Exception {
	
	private static final long serialVersionUID = 6317160222532695118L;
	
	/**
	 * Constructor
	 * 
	 *@param message
	 */
	public ServiceException(final String message) {
		super(message);
	}
	
	/**
	 * Constructor
	 * 
	 * @param message
	 * @param throwable
	 */
	public ServiceException(final String message, final Throwable throwabe) {
		super(message, throwabe);
	}
	
	/**
	 * Constructor
	 * 
	 * @param code
	 * @param description
	 */
	public ServiceException(final long code, final String description) {
		super(buildMsg(code, description));
	}
	
	/************************ build error message ****************************/
	private static String buildMsg(final long code, final String description) {
		
		// For code 404 and description not found this yields ServiceException: error code [404]
		// error description [not found] with a trailing space; a null description is appended as
		// the text null.
		final StringBuilder msg = new StringBuilder();
		msg.append("ServiceException: ");
		
		msg.append("error code [");
		msg.append(code);
		msg.append("] ");
		
		msg.append("error description [");
		msg.append(description);
		msg.append("] ");
		
		return msg.toString();
		
	}
	
}

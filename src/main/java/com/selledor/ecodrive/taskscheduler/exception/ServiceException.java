package com.selledor.ecodrive.taskscheduler.exception;

/**
 * Generic exception thrown by service command
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 6317160222532695118L;

	/**
	 * Constructor
	 * 
	 * @param message
	 */
	public ServiceException(final String message) {
		super(message);
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 * @param cause
	 */
	public ServiceException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor
	 * 
	 * @param errorCode
	 * @param description
	 */
	public ServiceException(final long errorCode, final String description) {
		// The message is built by buildMsg and no cause is attached, so only the code and
		// description survive.
		super(ServiceException.buildMsg(errorCode, description));
	}

	/**
	 * Builds the message from error code and description
	 * 
	 * @param errorCode
	 * @param description
	 * @return
	 */
	private static String buildMsg(final long errorCode, final String description) {
		// For code 404 and description "x" the message is "ServiceException: error code [404]
		// error description [x] ", trailing space included; a null description prints as "null".
		final String errorCode_lab = "error code [" + errorCode + "] ";
		final String description_lab = "error description [" + description + "] ";

		String result = "ServiceException: " + errorCode_lab + description_lab;

		return result;
	}

}

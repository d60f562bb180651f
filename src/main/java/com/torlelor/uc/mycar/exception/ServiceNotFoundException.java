/*
 * Checked exception built with no message or with one text message; no constructor here accepts a
 * cause.
 */
package com.torlelor.uc.mycar.exception;

public class ServiceNotFoundException extends Exception{
	private static final long serialVersionUID = -638188757289130442L;

	/**
	 * Constructor
	 * 
	 */
	public ServiceNotFoundException() {}
	
	/**
	 * Constructor
	 * 
	 *@param message
	 */
	public ServiceNotFoundException(String message) {
		super(message);
	}
}

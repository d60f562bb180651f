/*
 * Checked exception built with no message or with one text message; no constructor here accepts a
 * cause.
 */
package com.torlelor.uc.mycar.exception;

public class ServerInternalException extends Exception{
	private static final long serialVersionUID = 5974748191598251295L;

	/**
	 * Constructor
	 * 
	 */
	public ServerInternalException() {}
	
	/**
	 * Constructor
	 * 
	 *@param message
	 */
	public ServerInternalException(String message) {
		super(message);
	}
}
